/*
 * Shows a paged list of train classes of one tab type, fetched by POST with pageNow and type and
 * parsed into TrainClassListBean. The list is loaded in three ways: pull-down refresh, an RxBus
 * event with code 20005, and onResume all reload page 1, while pull-up loads the next page.
 * currentPage, pageCount and isLoadMore together decide which page is asked for and when to stop,
 * and trainClassBean is the one list that backs the adapter. Tapping a row opens
 * TrainClassDetailActivity with that row's id and the tab type.
 */
package com.brivovo.learningapp.discover.trainclass.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassDetailActivity;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassListAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassItemBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassListBean;
import com.brivovo.learningapp.view.CustomDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.ACache;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class TrainClassListFragment extends Fragment implements AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private User currentUser;
    private GlobalApplication appliaction;
    private AbHttpUtil mAbHttpUtil;
    private ACache mCache;
    // 当前第几页
    private int currentPage = 1;
    /**
     * Stays 0 until a response with rows arrives, then holds the server's page total, which
     * initData uses to refuse pages past the end.
     */
    private int pageCount = 0;
    private Context mContext;
    private CustomDialog dialog;
    // 下拉控件
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ListView listView;
    private TextView loadView;
    private TrainClassListAdapter classIndexAdapter;
    private int tabType;
    /**
     * Backs the adapter. initClassAdapter changes it in place and notifies the adapter, and
     * onItemClick indexes it by list position, so rows and positions stay aligned.
     */
    private List<TrainClassItemBean> trainClassBean = new ArrayList<TrainClassItemBean>();
    /**
     * Set by loadMoreTask; read and cleared only in onFailure.
     */
    private boolean isLoadMore = false;

    /**
     * The system builds a restored fragment through this constructor; onCreateView takes its
     * context and type then.
     */
    public TrainClassListFragment() {
    }

    /**
     * context must be an Activity, because onCreateView casts it to reach the application. The
     * type is kept in the arguments too.
     */
    public TrainClassListFragment(Context context, int tabType) {
        mContext = context;
        this.tabType = tabType;
        Bundle arguments = new Bundle();
        arguments.putInt("type", tabType);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View classListView = inflater.inflate(R.layout.trainclass_index_fragment, null);
        mContext = getActivity();
        // The arguments must hold "type". The two-arg constructor puts it there, and a fragment
        // the system restores gets back the same arguments.
        tabType = getArguments().getInt("type");
        appliaction = (GlobalApplication) ((Activity) mContext).getApplication();
        mCache = ACache.get(mContext);
        if (appliaction != null) {
            currentUser = appliaction.getUserBean();
        }
        // Reset on every new view so the next load asks for page 1.
        currentPage = 1;
        initView(classListView);
        return classListView;
    }


    private void initView(View classListView) {
        // Registration is tied to the view lifecycle and undone in onDestroyView.
        RxBus.get().register(this);
        dialog = new CustomDialog(getActivity(), R.style.CustomDialog);
        listView = classListView.findViewById(R.id.trainclass_index_list);
        loadView = classListView.findViewById(R.id.trainclass_list_loading);
        listView.setOnItemClickListener(this);
        mAbPullToRefreshView = classListView.findViewById(R.id.trainclass_index_refresh);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
    }

    /**
     * Checks currentPage rather than pageNow. Example: with pageCount 3, a pull-up raises
     * currentPage to 4; since 4 > 3 and is not 1, it drops back to 3, shows a toast, ends the
     * footer animation and sends no request. Page 1 is always requested, even while pageCount is
     * still 0.
     */
    public void initData(final int pageNow) {
        if (currentPage > pageCount && currentPage != 1) {
            currentPage--;
            AbToastUtil.showToast(mContext, "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        // pageNow goes as a string and type as an int.
        params.put("pageNow",pageNow + "");
        params.put("type", tabType);
        mAbHttpUtil.post("https://api.example:10090/gansuTrainApiV2/trainclass/trainclassList", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // The loading view stays visible until a page with rows arrives.
                loadView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // If OnSucessParamTool rejects the content, nothing in the list or the paging
                // state changes.
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    TrainClassListBean beans = GsonUtils.fromJson(content, TrainClassListBean.class);
                    if (beans != null) {
                        if (beans.getData() != null) {
                            if (beans.getData().getRecords() != null && beans.getData().getRecords().size() > 0) {
                                // Taken from this response, so the end-of-list check follows the
                                // server's latest page total.
                                pageCount = beans.getData().getPages();
                                initClassAdapter(pageNow, beans.getData().getRecords());
                                loadView.setVisibility(View.GONE);
                            } else {
                                // Only an empty first page clears the list and shows the empty
                                // text. An empty later page leaves the rows already shown.
                                if (pageNow == 1) {
                                    trainClassBean.clear();
                                    if (classIndexAdapter != null) {
                                        classIndexAdapter.notifyDataSetChanged();
                                    }
                                    loadView.setVisibility(View.VISIBLE);
                                    loadView.setText("暂无数据");
                                }
                            }
                        } else {
                            // The response had no data. The empty text is set without changing the
                            // view's visibility, and the server's error is toasted.
                            loadView.setText("暂无数据");
                            AbToastUtil.showToast(mContext, beans.getError());
                        }
                    }
                }

            }

            @Override
            public void onFinish() {
                // Ends both animations, since this callback does not know whether a pull-down or a
                // pull-up started the load.
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // Rolls back the page a failed pull-up asked for. Example: currentPage 2 becomes
                // 3, the request fails, it returns to 2, and the next pull-up asks for page 3
                // again.
                if (isLoadMore) {
                    currentPage--;
                    isLoadMore = false;
                }
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
                AbToastUtil.showToast(mContext, error.getMessage());
            }

        });
    }

    /**
     * Page 1 replaces the rows and builds a new adapter; later pages append to the same list.
     * classIndexAdapter is created only on page 1, so page 1 must load before any later page.
     */
    protected void initClassAdapter(int pageNow, List<TrainClassItemBean> trainClassItemBeans) {
        if (pageNow == 1) {
            trainClassBean.clear();
            trainClassBean.addAll(trainClassItemBeans);
            // The id array names the views in the row layout that the adapter fills.
            classIndexAdapter = new TrainClassListAdapter(mContext, trainClassBean,
                    R.layout.trainclass_archives_item, new int[]{R.id.trainclass_title, R.id.trainclass_status, R.id.trainclass_starttime,
                    R.id.trainclass_startadress, R.id.trainclass_time, R.id.trainclass_code});
            listView.setAdapter(classIndexAdapter);
        } else {
            trainClassBean.addAll(trainClassItemBeans);
            classIndexAdapter.notifyDataSetChanged();
        }
        // Runs on both paths, so the adapter always carries the current tab type before it
        // redraws.
        classIndexAdapter.setType(tabType);
        classIndexAdapter.notifyDataSetChanged();
    }


    private void refreshTask() {
        currentPage = 1;
        // Resetting currentPage first keeps the initData guard from refusing the reload.
        initData(currentPage);
    }

    private void loadMoreTask() {
        isLoadMore = true;
        // Pre-increment: currentPage already holds the new page before the request. Example: 2
        // becomes 3 and page 3 is requested.
        initData(++currentPage);
    }

    /**
     * Both reload from page 1, so the rows replace the list shown instead of adding a page again.
     */
    @Subscribe(code = 20005)
    public void rxBusEvent(Entity entity) {
        if (entity != null) {
            refreshTask();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView does not fetch, so this gives the first load and reloads page 1 on every
        // later resume.
        refreshTask();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // 上拉加载更多
        loadMoreTask();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // 下拉刷新
        refreshTask();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), TrainClassDetailActivity.class);
        // position is used directly as the index into trainClassBean, and the id is passed through
        // StringHelper.toTrim.
        intent.putExtra("trainclass_id", StringHelper.toTrim(trainClassBean.get(position).getId()));
        intent.putExtra("type", tabType);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so a destroyed view no longer receives bus
        // events.
        RxBus.get().unRegister(this);
    }
}
