/*
 * Shows a pull-to-refresh, paged list of training classes fetched by POST, and opens an evaluation
 * screen for the tapped class. initData and a pull-down request page 1. A pull-up bumps
 * currentPage and requests that page, and loadData refuses pages past pageCount, which each
 * non-empty response resets from the server's page total. Page 1 results replace list and rebuild
 * the adapter while later pages are appended, and item clicks index into list by position. A
 * failed load-more rolls currentPage back so the next pull-up retries the same page.
 */
package com.brivovo.learningapp.activity.dingxi.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassEvaluationActivity;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassListAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassItemBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassListBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训班
 */
public class DXTrainClassActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener{
    private Context mContext;
    TextView title;

    TextView loadview;
    private AbHttpUtil mAbHttpUtil;
    private ListView listView;
    /**
     * Page last requested by a pull-up. Starts at 1 and is rolled back whenever a load-more is
     * refused or fails.
     */
    private int currentPage = 1;
    /**
     * Total pages reported by the last non-empty response. It is 0 until then, which blocks every
     * load-more before the first page arrives.
     */
    private int pageCount = 0;
    private AbPullToRefreshView mAbPullToRefreshView = null;

    private TrainClassListAdapter classIndexAdapter;
    /**
     * Rows in display order; onItemClick reads the tapped row's id from here by position.
     */
    List<TrainClassItemBean> list = new ArrayList<>();


    /**
     * Set only by a pull-up, so onFailure knows whether to undo the page increment.
     */
    private boolean isLoadMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dxtrain_class;
    }

    @Override
    public void initView() {
        mContext =this;
        /** 标题栏*/
        title = (TextView) findViewById(R.id.topTextView);
        title.setText("培训班");
        findViewById(R.id.goback).setOnClickListener(this);
        findViewById(R.id.searchView).setVisibility(View.GONE);
        loadview = (TextView) findViewById(R.id.train_timetable_loading);
        listView = (ListView) findViewById(R.id.trainclass_index_list);
        listView.setOnItemClickListener(this);

        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.trainclass_index_refresh);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
    }

    @Override
    public void initData() {
        loadData(1);
    }

    public void loadData(final int pageNow){
        // Guards pages past the end. With pageCount 3 and currentPage 3, a pull-up makes
        // currentPage 4, which is greater than 3, so it drops back to 3, shows the no-more toast
        // and stops the footer spinner without sending a request. Page 1 always passes, so refresh
        // works even while pageCount is 0.
        if(currentPage > pageCount && currentPage != 1){
            currentPage--;
            AbToastUtil.showToast(mContext, "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);

        AbRequestParams params = new AbRequestParams();

        // The page travels as a string form field next to a fixed type of 1.
        params.put("pageNow", ""+pageNow);
        params.put("type", "1");

        mAbHttpUtil.post("https://learning.example:10090/questioinbankApi/dxTrainClass/trainclassList",
                params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    TrainClassListBean resultObj = GsonUtils.fromJson(content, TrainClassListBean.class);
                    if (resultObj != null) {
                        if (resultObj.isSuccess()) {
                            if (resultObj.getData() != null) {
                                // Only a non-empty page updates pageCount and the rows. An empty
                                // or missing record list leaves the previous rows and page total
                                // untouched and just sets the no-data text.
                                if(resultObj.getData().getRecords() != null && resultObj.getData().getRecords().size() > 0){
                                    pageCount = resultObj.getData().getPages();
                                    initClassAdapter(pageNow, resultObj.getData().getRecords());
                                    loadview.setVisibility(View.GONE);
                                }else {
                                    loadview.setText("暂无数据");
                                }
                            }else {
                                AbToastUtil.showToast(mContext, resultObj.getError());
                            }
                        } else {
                            loadview.setText("暂无数据");
                            AbToastUtil.showToast(mContext, resultObj.getError());
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                // The loading text is shown at the start of every request and hidden again only
                // after a non-empty page arrives.
                loadview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // Ends whichever spinner began this request, judged by the page number. Pull-ups
                // always ask for page 2 or later, so page 1 means a pull-down or the initial load.
                if(pageNow == 1){
                    //下拉刷新
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                }else {
                    mAbPullToRefreshView.onFooterLoadFinish();
                }


            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Undoes the increment made in onFooterLoad so the next pull-up asks for the same
                // page again.
                if(isLoadMore){
                    currentPage --;
                    isLoadMore = false;
                }
                // Both spinners are stopped because the failure callback carries no sign of which
                // gesture began the request.
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });

    }

    /**
     * 设置课程适配器
     * @param pageNow
     * @param classIndexList
     */
    protected void initClassAdapter(int pageNow, List<TrainClassItemBean> classIndexList) {
        // Page 1 replaces the rows and builds a fresh adapter bound to the row layout and its six
        // field ids. Other pages append to the existing rows. A load-more needs a non-zero
        // pageCount, so classIndexAdapter has already been built by then.
        if(pageNow == 1){
            list = classIndexList;
            if(list == null){
                list = new ArrayList<>();
            }
            classIndexAdapter = new TrainClassListAdapter(mContext, list, R.layout.trainclass_archives_item,
                    new int[]{R.id.trainclass_title, R.id.trainclass_status, R.id.trainclass_starttime,
                            R.id.trainclass_startadress, R.id.trainclass_time, R.id.trainclass_code});
            listView.setAdapter(classIndexAdapter);
        }else {
            list.addAll(classIndexList);
            classIndexAdapter.notifyDataSetChanged();
        }
        // The adapter's type is set to 1 after every page, then the adapter is refreshed.
        classIndexAdapter.setType(1);
        classIndexAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.goback:
                finish();
                break;
        }

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        isLoadMore = false;
        // Resetting currentPage to 1 restarts paging, so the next pull-up asks for page 2.
        currentPage = 1;
        loadData(1);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        isLoadMore = true;
        currentPage ++;
        loadData(currentPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(DXTrainClassActivity.this, TrainClassEvaluationActivity.class);
        // position indexes list directly. The class id goes to the evaluation screen as the
        // trainclass_id extra.
        intent.putExtra("trainclass_id", list.get(position).getId());
        startActivity(intent);
    }
}
