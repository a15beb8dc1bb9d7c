/*
 * Shows a two-column grid of learning items for one knowledge point, with a header of
 * sub-knowledge filters, pull-to-refresh and paged load-more. The root knowledge point is fetched
 * by direct POSTs in initData and initMoreData. A chosen sub-point is fetched through
 * LearnHttpUtils, which is handed the fragment's handler. Responses fill newList, pageCount and
 * knowledgeTwoList, and the handler's messages push them to the adapter and the header. pageNow,
 * currentKnowledgeId and currentTime are shared by the refresh, load-more and filter paths, so
 * each path resets or advances them before it requests; the fragment must be created through
 * newInstance so that onCreate finds its argument.
 */
package com.brivovo.learningapp.activity.dingxi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.learningapp.activity.SearchActivity;
import com.brivovo.learningapp.activity.VideoClassifyActivity;
import com.brivovo.learningapp.activity.dingxi.bean.DxRelateLearnBean;
import com.brivovo.learningapp.adapter.LearnAdpter.LearnVideoItemNewAdapter;
import com.brivovo.learningapp.bean.commonBean.Knowledge;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.index.interfaces.IndexItemKnowledgeClick;
import com.brivovo.learningapp.index.utils.LearnHttpUtils;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.brivovo.learningapp.view.index.IndexALearnNewsLayout;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DxIndexItemNewFragment extends Fragment implements View.OnClickListener {
    public static final int local = 1;
    /**
     * Sent as the order parameter on every sub-knowledge request made through LearnHttpUtils.
     */
    private static final String orderBy = "1";
    private String knowledgeId;//传进来的知识点id；
    /**
     * Equals knowledgeId while the root is selected; the trimmed comparison against knowledgeId
     * decides which backend path each refresh and load-more takes.
     */
    private String currentKnowledgeId;//二级知识点id
    private GlobalApplication application;
    private RecyclerView lView;
    /**
     * Shared with the adapter and with LearnHttpUtils; first-page loads from initData replace the
     * reference, while load-more and message 3 change its contents in place.
     */
    private List<Learn> newList = new ArrayList<>();
    private GridLayoutManager linearLayoutManager;
    /**
     * 1-based index of the last page requested; load-more increments it before checking it against
     * pageCount, and the no-more and failure paths step it back.
     */
    public int pageNow = 1;
    /**
     * Total pages reported by the latest response and still 0 before any arrives, so a load-more
     * at that point finds pageNow 2 greater than 0 and only shows the no-more toast.
     */
    private int pageCount = 0;
    private TextView loadingView;//正在的提升，暂无相关内容
    private IndexItemKnowledgeClick indexItemKnowledgeClick;//知识点被点击回调
    private IndexALearnNewsLayout layoutByTop;//绑定头部控件
    private SmartRefreshLayout mSmartRefresh;
    private AbHttpUtil mAbHttpUtil;
    private LearnVideoItemNewAdapter newAdapter1;
    /**
     * Rebuilt by addKnowledgeList with a synthetic root entry first, then handed to the header by
     * message 1.
     */
    private List<Knowledge> knowledgeTwoList;//二级分组知识点

    /**
     * Timestamp sent with root load-more pages; it is reset on pull-to-refresh and on message 2,
     * so later pages are requested against the same time as the first.
     */
    private String currentTime = DateHelper.getCurrentTime();
    private int clickNum = 0;//二级知识点被点击的点
    /**
     * Filled only when a sub-point is chosen, then reused by that sub-point's load-more requests.
     */
    private String user_id = "";

    /**
     * Stores the root knowledge id in the arguments bundle that onCreate reads back; a fragment
     * built any other way has null arguments, and onCreate then throws.
     */
    public static DxIndexItemNewFragment newInstance(String knowledgeId) {
        DxIndexItemNewFragment indexItemNewFragment = new DxIndexItemNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("knowledgeId", knowledgeId);
        indexItemNewFragment.setArguments(bundle);
        return indexItemNewFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both ids start out equal, so the first load takes the root path of
        // initTwoKnowledgeLearnList.
        knowledgeId = getArguments().getString("knowledgeId");
        currentKnowledgeId = knowledgeId;//默认为二级知识点id;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateAndSetupView(inflater, container, savedInstanceState, R.layout.activity_index_anew_dxfragment_item);
    }

    /**
     * Order matters: initConfig must run before initView because initView hands
     * indexItemKnowledgeClick to the header, and application must be set before the first load
     * because both load paths read the user from it.
     */
    private View inflateAndSetupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutID) {
        View mRoot = inflater.inflate(layoutID, container, false);
        initConfig();
        initView(mRoot);
        initNewAdapter();
        if (application == null) {
            application = (GlobalApplication) getActivity().getApplication();
        }
        initTwoKnowledgeLearnList(currentKnowledgeId);
        return mRoot;
    }

    private void initConfig() {
        // A header click passes the clicked id and its position; the position is kept for later
        // header redraws, and page 1 of that id is loaded.
        indexItemKnowledgeClick = new IndexItemKnowledgeClick() {
            @Override
            public void OnItemKnowledgeClick(String id, int clickNumber) {
                clickNum = clickNumber;
                initTwoKnowledgeLearnList(id);
            }
        };
    }

    //请求课程资讯数据
    private void initTwoKnowledgeLearnList(String knowledgeId) {
        // Records the selected id, resets pageNow to 1 and picks the backend: the root id, which
        // is the entry added by addKnowledgeList, reloads through initData with a fresh time. Any
        // other id goes to LearnHttpUtils together with the user id, newList, the refresh layout
        // and the handler. For example, choosing the first header entry re-requests page 1 of
        // knowledgeId along with its sub-point list.
        currentKnowledgeId = knowledgeId;
        if (StringHelper.toTrim(currentKnowledgeId).equals(this.knowledgeId)) {
            pageNow = 1;
            initData(1, DateHelper.getCurrentTime());
        } else {
            // Without a logged-in user, user_id keeps its previous value, which starts as an empty
            // string.
            User user = application.getUserBean();
            if (user != null) {
                user_id = user.getId();
            }
            pageNow = 1;
            LearnHttpUtils.getInstance(getActivity()).initDxTwoKnowledgeLearnList1(1, currentKnowledgeId, orderBy, user_id, newList, mSmartRefresh, handler);
        }
    }

    //初始化控件
    private void initView(View mRoot) {
        lView = (RecyclerView) mRoot.findViewById(R.id.videoList);
        layoutByTop = (IndexALearnNewsLayout) mRoot.findViewById(R.id.lin);
        layoutByTop.setIndexItemKnowledgeClick(indexItemKnowledgeClick);
        // A two-column grid, despite the field's name.
        linearLayoutManager = new GridLayoutManager(getActivity(), 2);
        newAdapter1 = new LearnVideoItemNewAdapter(R.layout.index_video_new_item, getActivity(), newList);
        lView.setLayoutManager(linearLayoutManager);
        lView.setAdapter(newAdapter1);
        loadingView = (TextView) mRoot.findViewById(R.id.list_loading);
        loadingView.setVisibility(View.GONE);

        mSmartRefresh = (SmartRefreshLayout) mRoot.findViewById(R.id.smartRefresh);
        mSmartRefresh.setEnableRefresh(true);//开启刷新
        mSmartRefresh.setEnableLoadMore(true);//开启加载

        // Pull-to-refresh restarts at page 1 with a new timestamp for whichever knowledge point is
        // currently selected.
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNow = 1;
                currentTime = DateHelper.getCurrentTime();
                initTwoKnowledgeLearnList(currentKnowledgeId);//刷新二级知识点；
            }
        });
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced first, so both branches see the page number they are about to request.
                pageNow++;
                if (StringHelper.toTrim(currentKnowledgeId).equals(knowledgeId)) {
                    initMoreData();
                } else {
                    // pageNow has already been incremented here, so it is at least 2. For example,
                    // with pageCount 3 and pageNow now 4, a toast is shown and no request is sent.
                    // pageNow then goes back to 3.
                    if (pageNow > pageCount && pageNow != 1) {
                        pageNow--;
                        AbToastUtil.showToast(getActivity(), "没有更多了");
                        mSmartRefresh.finishLoadMore();
                    } else {
                        LearnHttpUtils.getInstance(getActivity()).initDxTwoKnowledgeLearnList1(pageNow, currentKnowledgeId, orderBy, user_id, newList, mSmartRefresh, handler);
                    }
                }
            }
        });

        //最新课程适配item的方法监听
        newAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The user is read at click time, so a login after the list loaded is picked up;
                // with no user an empty id is passed on.
                User user = application.getUserBean();
                String user_id = "";
                if (user != null) {
                    user_id = user.getId();
                }
                Learn newLearnBean = newList.get(position);
                if (newLearnBean != null) {
                    LearnIntentUtils.getInstance(getActivity()).IsFreeToLearnIntent(newLearnBean, user_id);
                }
            }
        });
    }

    /**
     * 初始化知识点列表
     */
    private void initKnowledgeList(List<Knowledge> kngList) {
        // Header filters are redrawn only when the root id is not "1" and the response carried
        // sub-points; otherwise the header keeps what it showed. clickNum is the position last
        // reported by the header callback.
        if (!StringHelper.toTrim(knowledgeId).equals("1") && kngList != null && kngList.size() > 0) {
            layoutByTop.initClassification_listView(kngList, clickNum);
        }
    }

    /**
     * 请求刷新及加载数据
     */
    private void initData(int mPageNow, String currentDateTime) {
        // Requests the root knowledgeId regardless of the current sub-point, with a 20-second
        // timeout.
        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        mAbHttpUtil.setTimeout(20000);
        final AbRequestParams params = new AbRequestParams();
        params.put("kng_id", knowledgeId);
        params.put("pageNow", "" + mPageNow);
        params.put("currentTime", currentDateTime);
        User user = application.getUserBean();
        if (user != null) {
            user.getId();
        }
        String url = "https://www.learning.example:10090/questioinbankApi/homePage/getLearnBykngId";
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setText("正在努力加载中，请稍后");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The response can arrive after the fragment is detached; getActivity() is then
                // null and the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                // OnSucessParamTool judges the raw content before anything is parsed.
                if (OnSucessParamTool.onSucessResult(getActivity(), content)) {
                    DxRelateLearnBean learnBean = GsonUtils.fromJson(content, DxRelateLearnBean.class);
                    if (learnBean != null) {
                        List<Learn> learnList = learnBean.getData().getLearnList();
                        List<Knowledge> kngList = learnBean.getData().getKnowledgeList();
                        pageCount = learnBean.getData().getPages().getPages();
                        // Sub-points and items each post message 1, so when both are present the
                        // adapter and the header are refreshed twice.
                        if (kngList != null && kngList.size() > 0) {
                            addKnowledgeList(kngList);
                            handler.obtainMessage(1).sendToTarget();
                        }
                        if (learnList != null && learnList.size() > 0) {
                            loadingView.setVisibility(View.GONE);
                            // Swaps in the response list instead of copying it, and message 1
                            // hands the new reference to the adapter. An empty result leaves the
                            // previous items in newList and shows the no-content text instead.
                            newList = learnList;
                            handler.obtainMessage(1).sendToTarget();
                        } else {
                            loadingView.setText("暂无相关内容");
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Ends the pull-to-refresh animation that the refresh listener started.
                mSmartRefresh.finishRefresh();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                if (getActivity() != null) {
                    AbToastUtil.showToast(getActivity(), error.getMessage());
                }
                loadingView.setVisibility(View.GONE);
                mSmartRefresh.finishRefresh();
            }
        });
    }

    /**
     * Rebuilds the header list from scratch on each call: first a synthetic entry carrying the
     * root id and the "all" label, then the server's sub-points. Choosing that first entry
     * therefore routes back to initData. For example, sub-points A and B give [all, A, B].
     */
    private void addKnowledgeList(List<Knowledge> knowledgeList) {
        if (knowledgeTwoList == null) {
            knowledgeTwoList = new ArrayList<>();
        }
        knowledgeTwoList.clear();
        Knowledge knowledge = new Knowledge();
        knowledge.setId(knowledgeId);
        knowledge.setName(getResources().getString(R.string.all));
        knowledgeTwoList.add(knowledge);
        knowledgeTwoList.addAll(knowledgeList);
    }

    //更新课程数据
    private void initNewAdapter() {
        // At creation newList is still empty, so this only binds the adapter to the shared list.
        if (newAdapter1 != null) {
            newAdapter1.setNewData(newList);
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the search screen or the classification screen; any other view id does nothing.
        switch (v.getId()) {
            case R.id.search_video:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.videoClassify:
                Intent intent2 = new Intent(getActivity(), VideoClassifyActivity.class);
                startActivity(intent2);
                break;
        }
    }

    //加载分页
    public void initMoreData() {
        // Past the last known page, pageNow is stepped back, a toast is shown and no request is
        // sent, the same rule the sub-point branch applies.
        if (pageNow > pageCount && pageNow != 1) {
            pageNow--;
            AbToastUtil.showToast(getActivity(), "没有更多了");
            mSmartRefresh.finishLoadMore();
        } else {
            mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
            mAbHttpUtil.setTimeout(20000);
            AbRequestParams params = new AbRequestParams();
            // When reached from load-more this runs only in the root branch, so currentKnowledgeId
            // equals knowledgeId here.
            params.put("kng_id", currentKnowledgeId);
            params.put("pageNow", "" + pageNow);
            // Reuses the timestamp of the last refresh rather than taking a new one.
            params.put("currentTime", currentTime);
            User user = application.getUserBean();
            if (user != null) {
                params.put("user_id", user.getId());
            }
            String url = "https://www.learning.example:10090/questioinbankApi/homePage/getLearnBykngId";
            mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (OnSucessParamTool.onSucessResult(getActivity(), content)) {
                        DxRelateLearnBean learnBean = GsonUtils.fromJson(content, DxRelateLearnBean.class);
                        if (learnBean != null) {
                            pageCount = learnBean.getData().getPages().getPages();
                            // The page count is checked again against the new response, and
                            // nothing is appended when pageNow exceeds it. For example, if
                            // pageCount drops from 4 to 3 while pageNow is 4, only the toast
                            // appears.
                            if (pageCount != 0 && pageNow > pageCount) {
                                AbToastUtil.showToast(getActivity(), "没有更多了");
                                mSmartRefresh.finishLoadMore();
                            } else {
                                List<Learn> learnList = learnBean.getData().getLearnList();
                                if (learnList != null && learnList.size() > 0) {
                                    initNewMoreAdapter(learnList);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    mSmartRefresh.finishLoadMore();
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    // Steps back so that the next load-more asks for the same page again.
                    pageNow--;
                    AbToastUtil.showToast(getActivity(), error.getMessage());
                    mSmartRefresh.finishLoadMore();
                }
            });
        }
    }

    //加载下一页适配
    private void initNewMoreAdapter(List<Learn> rvList) {
        // Appends in place to keep the reference the adapter holds; after onDestroyView has nulled
        // the adapter, the incoming page replaces newList instead.
        if (rvList != null && rvList.size() > 0) {
            if (newAdapter1 == null) {
                newList = rvList;
            } else {
                newList.addAll(rvList);
            }
            if (newAdapter1 != null) {
                newAdapter1.setNewData(newList);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // On becoming visible with no items, a page-1 reload is scheduled as message 2 from a
        // short-lived thread; otherwise message 1 just rebinds the current list and header.
        if (isVisibleToUser) {
            if (newList == null || newList.size() == 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The handler processes message 2 on its own thread, so initData and its
                        // view updates do not run on this worker thread.
                        handler.obtainMessage(2).sendToTarget();
                    }
                }).start();
            } else {
                handler.obtainMessage(1).sendToTarget();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Created in a field initializer, so it is bound to the Looper of the thread that constructs
     * the fragment. Message 1 rebinds the list and the header, and message 2 reloads root page 1
     * with a new time. Message 3 applies a DxRelateLearnBean stored under "learnBean" in the
     * message data.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    reloadLearnVideoAdapter();
                    initKnowledgeList(knowledgeTwoList);
                    break;
                case 2:
                    pageNow = 1;
                    currentTime = DateHelper.getCurrentTime();
                    initData(1, currentTime);
                    break;
                case 3:
                    Bundle datas = msg.getData();
                    if (datas != null) {
                        DxRelateLearnBean learnBean = (DxRelateLearnBean) datas.getSerializable("learnBean");
                        List<Learn> learnList = learnBean.getData().getLearnList();
                        // This count is what the sub-point load-more guard compares pageNow
                        // against.
                        pageCount = learnBean.getData().getPages().getPages();
                        if (learnList != null && learnList.size() > 0) {
                            // Page 1 replaces the contents of newList in place, keeping the list
                            // object that was handed to LearnHttpUtils, while later pages append.
                            // An empty page 1 clears the grid, and an empty later page changes
                            // nothing.
                            if (pageNow == 1) {
                                if(newList!=null){
                                    newList.clear();
                                    newList.addAll(learnList);
                                }
                                reloadLearnVideoAdapter();
                            } else {
                                initNewMoreAdapter(learnList);
                            }
                        } else {
                            if (pageNow == 1) {
                                if(newList!=null){
                                    newList.clear();
                                }
                                reloadLearnVideoAdapter();
                            }
                        }
                    }
            }
        }
    };

    /*刷新适配器*/
    private void reloadLearnVideoAdapter() {
        if (newAdapter1 != null) {
            newAdapter1.setNewData(newList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the adapter gone, pending callbacks skip their adapter updates through the null
        // checks.
        newAdapter1 = null;
    }
}
