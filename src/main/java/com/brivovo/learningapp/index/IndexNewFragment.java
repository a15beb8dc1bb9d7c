/*
 * Shows the newest learning items in a two-column grid with pull-to-refresh and load-more paging.
 * On creation it fills the grid from the page-1 JSON cached under IndexNewList, then requests page
 * 1 from the server. Refresh resets to page 1 with a new timestamp; load-more raises pageNow and
 * sends the stored timestamp again. Page 1 replaces the list and later pages are appended, while
 * pageCount from the latest response or from the cache blocks requests past the last page. Tapping
 * an item passes it and the current user id to LearnIntentUtils.
 */
package com.brivovo.learningapp.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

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
import com.brivovo.learningapp.adapter.LearnAdpter.LearnVideoNewAdapter;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.commonBean.RelateLearnBean;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.ACache;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class IndexNewFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GlobalApplication application;
    /**
     * Grid with two columns, set up in initView.
     */
    private GridLayoutManager linearLayoutManager;
    private RecyclerView lView;

    private TextView loadingView;
    private AbHttpUtil mAbHttpUtil;
    /**
     * The list handed to the adapter: page-1 results replace it, and later pages are appended to
     * it.
     */
    private List<Learn> newList = new ArrayList<>();
    private LearnVideoNewAdapter newAdapter1;
    /**
     * The page most recently requested; it is stepped back when a request is refused or a later
     * page fails.
     */
    public int pageNow = 1;
    /**
     * Zero until a response or the cache supplies it, so until then any page above 1 is refused.
     */
    private int pageCount = 0; // 分页总数

    private ACache mCache; // 最新缓存
    private SmartRefreshLayout mSmartRefresh; // 最新刷新布局
    /**
     * Sent with every request; it is reset on refresh, and load-more sends the stored value.
     */
    private String currentTime = DateHelper.getCurrentTime();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_index_a_fragment_new, container, false);
        // The cache must exist before initLocalData reads from it.
        if (mCache == null) {
            mCache = ACache.get(getActivity());
        }
        initView(view);
        // Must be set before initData, which reads the signed-in user from it.
        if (application == null) {
            application = (GlobalApplication) getActivity().getApplication();
        }
        // Cached page 1 is shown first, then replaced when the network page 1 arrives.
        initLocalData();
        initData(1, DateHelper.getCurrentTime());
        return view;
    }

    private void initView(View view) {
        lView = (RecyclerView) view.findViewById(R.id.videoList);
        mSmartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        linearLayoutManager = new GridLayoutManager(getActivity(), 2);
        newAdapter1 = new LearnVideoNewAdapter(R.layout.index_video_new_item, getActivity(), newList);
        lView.setLayoutManager(linearLayoutManager);
        lView.setAdapter(newAdapter1);
        newAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a signed-in user, an empty user id is passed.
                User userBean = application.getUserBean();
                String userId = "";
                if (userBean != null) {
                    userId = userBean.getId();
                }
                // Reads newList, the same list last passed to setNewData, so adapter positions
                // match.
                Learn learnNew = newList.get(position);
                if (learnNew != null) {
                    LearnIntentUtils learnIntentUtils = LearnIntentUtils.getInstance(getActivity());
                    learnIntentUtils.IsFreeToLearnIntent(learnNew, userId);
                }
            }
        });

        loadingView = (TextView) view.findViewById(R.id.list_loading);
        loadingView.setVisibility(View.GONE);

        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNow = 1;
                currentTime = DateHelper.getCurrentTime();
                initData(pageNow, currentTime);
            }
        });

        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; initData or onFailure steps it back when the page is
                // not loaded.
                pageNow++;
                initData(pageNow, currentTime);
            }
        });
    }

    // 先显示本地缓存的最新列表
    private void initLocalData() {
        List<Learn> indexNewList = initIndexNewList();
        // When nothing is cached, initNewAdapter gets null and newList stays null until the next
        // result arrives.
        initNewAdapter(indexNewList);
    }

    private void initData(int pageNow, String time) {
        // The parameter shadows the field, so this.pageNow-- changes the field. Example: with
        // pageCount 3, a load-more that raises pageNow to 4 is refused and pageNow returns to 3.
        // Page 1 is always requested, even while pageCount is still 0.
        if (pageNow > pageCount && pageNow != 1) {
            this.pageNow--;
            AbToastUtil.showToast(getActivity(), "没有更多了");
            mSmartRefresh.finishLoadMore();
            return;
        }
        // The helper is fetched and its timeout set on every request.
        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        mAbHttpUtil.setTimeout(20000);

        String url = "https://www.learning-app.example:10060/V2/knowledge/knowledge_getLearnAllList";

        AbRequestParams abRequestParams = new AbRequestParams();

        abRequestParams.put("pageNow", pageNow + "");
        abRequestParams.put("time", time);

        User userBean = application.getUserBean();
        if (userBean != null) {
            // user_id is added only when a user is signed in.
            abRequestParams.put("user_id", userBean.getId());
        }

        mAbHttpUtil.get(url, abRequestParams, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

                loadingView.setVisibility(View.VISIBLE);
                loadingView.setText("正在努力加载中，请稍后");
            }

            @Override
            public void onSuccess(int i, String content) {
                if (OnSucessParamTool.onSucessResult(getActivity(), content)) {
                    RelateLearnBean relateLearnBean = GsonUtils.fromJson(content, RelateLearnBean.class);
                    if (relateLearnBean != null) {
                        List<Learn> learnList = relateLearnBean.getLearnList();
                        // pageCount is updated even when the page comes back empty.
                        pageCount = relateLearnBean.getPageCount();
                        if (learnList != null && learnList.size() > 0) {
                            loadingView.setVisibility(View.GONE);
                            // Whether this replaces or appends depends on the field pageNow when
                            // the response arrives.
                            initNewAdapter(learnList);
                            // Only a successful non-empty first page overwrites the cache, so it
                            // always holds page 1.
                            if (pageNow == 1) {
                                saveIndexNewListLocal(content);
                            }
                        } else {
                            // An empty page shows the no-content text but leaves the current list
                            // unchanged.
                            loadingView.setText("暂无相关内容");
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {

                // Both indicators are finished whichever gesture started the request.
                mSmartRefresh.finishRefresh();
                mSmartRefresh.finishLoadMore();
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                AbToastUtil.showToast(getActivity(), error.getMessage());
                loadingView.setVisibility(View.GONE);
                // A failed later page is requested again on the next load-more.
                if (pageNow > 1 && IndexNewFragment.this.pageNow == pageNow) {
                    IndexNewFragment.this.pageNow--;
                }
                mSmartRefresh.finishRefresh();
            }
        });
    }

    private void initNewAdapter(List<Learn> learnList) {
        if (newList == null) {
            newList = new ArrayList<Learn>();
        }
        // Page 1 takes the response's list object itself rather than a copy. Example: a refresh
        // that returns 10 items, followed by page 2 with 10 more, leaves 20 in that same list.
        if (pageNow == 1) {
            newList.clear();
            newList = learnList;
        } else {
            newList.addAll(learnList);
        }
        // The adapter gets the current newList, which may be a new object after a page-1 swap.
        newAdapter1.setNewData(newList);
    }

    @Override
    public void onClick(View v) {
        // Opens search or video classification depending on the view id; other ids do nothing.
        switch (v.getId()) {
            case R.id.search_video:
                Intent intent = new Intent(getActivity(), SearchActivity.class); // 搜索框的跳转
                startActivity(intent);
                break;
            case R.id.videoClassify:
                startActivity(new Intent(getActivity(), VideoClassifyActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Parses the page-1 JSON stored by saveIndexNewListLocal and restores pageCount as a side
     * effect. Returns null when there is no cache, the stored string is empty after toTrim, or
     * parsing gives null.
     */
    public List<Learn> initIndexNewList() {
        if (mCache != null) {
            String Jsondata = mCache.getAsString("IndexNewList"); //获取缓存的JSONString
            if (!StringHelper.toTrim(Jsondata).equals("")) {
                RelateLearnBean relateLearnBean = GsonUtils.fromJson(Jsondata, RelateLearnBean.class);
                if (relateLearnBean != null) {
                    pageCount = relateLearnBean.getPageCount();
                    return relateLearnBean.getLearnList();
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Stores the raw response body so initIndexNewList can parse it with the same bean; an empty
     * body removes the entry instead.
     */
    public void saveIndexNewListLocal(String data) {
        if (mCache != null) {
            if (!StringHelper.toTrim(data).equals("")) {
                mCache.put("IndexNewList", data); // 缓存首页最新信息
            } else {
                mCache.remove("IndexNewList");
            }
        }
    }

}
