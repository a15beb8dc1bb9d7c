/*
 * Shows training classes one page at a time from a remote endpoint, and opens an evaluation screen
 * for a tapped class. initView sets up the list, the pull-to-refresh view and the back button,
 * then initData requests page 1. loadData posts pageNow with type "1", parses the JSON reply into
 * TrainClassListBean and passes the records to initClassAdapter. That method replaces the list for
 * page 1 and appends for later pages. currentPage, pageCount and isLoadMore are shared by the
 * refresh and load-more callbacks and the response listener, so the page counter matches what was
 * actually loaded.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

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
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassListAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassItemBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassListBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训班列表
 */
public class TrainClassActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    TextView title;
    private Context mContext;
    private AbHttpUtil mAbHttpUtil;
    private TrainClassListAdapter classIndexAdapter;
    private ListView listView;
    TextView loadview;
    private int currentPage = 1;
    /**
     * Total number of pages reported by the server; it stays 0 until the first response that
     * contains records.
     */
    private int pageCount=0;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Holds the shown items, and onItemClick indexes it by list position.
     */
    List<TrainClassItemBean> list = new ArrayList<TrainClassItemBean>();;

    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_activity;
    }
    @Override
    public void initData() {
        loadData(1);
    }

    public void loadData(final int pageNow) {
        // Stops load-more past the last page: with pageCount 3, a footer load raises currentPage
        // to 4, so the counter is set back to 3, a toast is shown and no request is sent. Page 1
        // is never blocked, which is why the first request goes out while pageCount is still 0.
        if (currentPage > pageCount && currentPage!=1) {
            currentPage--;
            AbToastUtil.showToast(mContext, "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }

        // Each call fetches AbHttpUtil again and sets a 10 second timeout before posting.
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("pageNow", pageNow + "");
        params.put("type", "1");
        mAbHttpUtil.post("https://train.example:10090/gansuTrainApiV2/trainclass/trainclassList", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                loadview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, String content) {

                // Nothing is parsed unless OnSucessParamTool accepts the raw content. An empty
                // record list shows "暂无数据" on page 1 but only hides the loader on later pages, and
                // in both cases pageCount is left as it was.
                boolean sucess = OnSucessParamTool.onSucessResult(mContext, content);
                if (sucess) {
                    TrainClassListBean indexTraibBean = null;
                    indexTraibBean = GsonUtils.fromJson(content, TrainClassListBean.class);

                    if (indexTraibBean != null) {
                        if (indexTraibBean.isSuccess()){
                            if(indexTraibBean.getData() != null){
                                if (indexTraibBean.getData().getRecords() == null || indexTraibBean.getData().getRecords().size() <= 0) {
                                    if (pageNow == 1) {
                                        loadview.setText("暂无数据");
                                    } else {
                                        loadview.setVisibility(View.GONE);
                                    }
                                    return;
                                }

                                // pageCount is refreshed from every page that has records, so the
                                // guard in loadData uses the latest total.
                                pageCount=indexTraibBean.getData().getPages();
                                initClassAdapter(pageNow, indexTraibBean.getData().getRecords());
                                loadview.setVisibility(View.GONE);
                            }else {
                                AbToastUtil.showToast(mContext, indexTraibBean.getError());
                            }
                        }else{
                            loadview.setText("暂无数据");
                            AbToastUtil.showToast(mContext, indexTraibBean.getError());
                        }
                    }
                }

            }

            @Override
            public void onFinish() {
                // Ends only the indicator that matches the request: the header for page 1 and the
                // footer for later pages.
                if (pageNow == 1) {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A failed load-more moves currentPage back, so the next footer load asks for the
                // same page again; a failed refresh keeps the counter unchanged.
                if (isLoadMore && pageNow != 1) {
                    currentPage--;
                    isLoadMore = false;
                }
                loadview.setVisibility(View.GONE);
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });

    }

    protected void initClassAdapter(int pageNow, List<TrainClassItemBean> newlist) {

        // Page 1 replaces the list and builds a new adapter, and a null record list becomes an
        // empty one.
        if (pageNow == 1) {
            list = newlist;
            if (list == null) {
                list = new ArrayList<TrainClassItemBean>();
            }
            classIndexAdapter = new TrainClassListAdapter(mContext, list, R.layout.trainclass_archives_item, new int[]{R.id.trainclass_title,R.id.trainclass_status,R.id.trainclass_starttime,R.id.trainclass_startadress,R.id.trainclass_time,R.id.trainclass_code});
            listView.setAdapter(classIndexAdapter);

        } else {
            // Later pages are added to the end of the existing list, then the adapter is notified.
            list.addAll(newlist);
            classIndexAdapter.notifyDataSetChanged();
        }
        // Type 1 is set on both paths, followed by a second notify.
        classIndexAdapter.setType(1);
        classIndexAdapter.notifyDataSetChanged();

    }
    @Override
    public void initView() {
        mContext = this;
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goback: {
                finish();
                break;
            }
            default:
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        Intent trainClassIntent = new Intent();
        trainClassIntent.setClass(this, TrainClassEvaluationActivity.class);
        // The id of the item at the tapped position is sent as "trainclass_id".
        trainClassIntent.putExtra("trainclass_id", list.get(position).getId());
        startActivity(trainClassIntent);

    }

    private boolean isLoadMore = false;

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Setting the counter back to 1 lets the guard in loadData pass and makes the next
        // load-more request page 2.
        currentPage = 1;
        loadData(1);

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        isLoadMore = true;
        // The counter is raised before the request, and the guard or onFailure lowers it again if
        // that page is never loaded.
        loadData(++currentPage);
    }
}
