/*
 * Shows a paged, pull-to-refresh list of training classes loaded from the server, and lets the
 * user go back, open a search screen, start creating a class, or open a class's detail. initView
 * binds the views and listeners and starts at page 1. initData posts the current page number, and
 * a non-empty successful response reaches initClassAdapter, which replaces the list on page 1 or
 * appends to it on later pages. Header refresh resets pageNow to 1, while footer load increments
 * it first and relies on initData or onFailure to step it back. The list field is read by
 * onItemClick, so its order must match what the adapter shows.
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
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassListAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassItemBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassListBean;
import com.brivovo.learningapp.discover.trainclass.manger.TrainClassMangerDetailActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Actionbar: 返回、搜索、新建班级
 */
public class DxTrainClassMangerActivity extends BaseActivity implements View.OnClickListener,
        AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener,
        AdapterView.OnItemClickListener {
    private Context mContext;
    private AbHttpUtil mAbHttpUtil;

    private TrainClassListAdapter classIndexAdapter;
    private TextView loadView;

    private ListView listview;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Total page count from the last response that had records; it stays 0 until then.
     */
    private int pageCount;
    private int pageNow;
    /**
     * Set only by footer load, so onFailure knows whether the increment of pageNow must be undone.
     */
    private boolean isLoadMore = false;
    private List<TrainClassItemBean> list;
String name;
    @Override
    public void initData() {


        // Page 1 always skips this check, since pageCount is still 0 before the first response.
        // Example: with pageCount 3, a footer load moves pageNow to 4, and 4 > 3 rolls it back to
        // 3, shows the no-more toast and closes the footer spinner without sending a request.
        if (pageNow > pageCount && pageNow != 1) {
            pageNow--;
            AbToastUtil.showToast(mContext, "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
        } else {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            // Timeout in milliseconds, so 10 seconds.
            mAbHttpUtil.setTimeout(10*1000);
            AbRequestParams params = new AbRequestParams();
            params.put("pageNow", pageNow + "");
            params.put("name", "");
            mAbHttpUtil.post("https://www.learning-service.example:10090/questioinbankApi/dxTrainClass/manageTrainClass", params, new AbStringHttpResponseListener() {
                @Override
                public void onStart() {
                    loadView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(int i, String content) {
                    // The body is parsed only when the shared helper accepts the raw response.
                    if (OnSucessParamTool.onSucessResult(mContext, content)) {
                        TrainClassListBean resBean = GsonUtils.fromJson(content, TrainClassListBean.class);
                        if (resBean != null) {
                            if (resBean.isSuccess()) {//判断请求是否成功
                                if (resBean.getData() != null) {//判断返回的data是否为空
                                    if (resBean.getData().getRecords() != null && resBean.getData().getRecords().size() > 0) {
                                        // pageCount is refreshed only when records are present, so
                                        // an empty page keeps the previous total.
                                        pageCount = resBean.getData().getPages();
                                            initClassAdapter(pageNow, resBean.getData().getRecords());
                                        loadView.setVisibility(View.GONE);
                                    } else {
                                        // The loading view keeps the visibility set in onStart and
                                        // now shows the empty-data text instead.
                                        loadView.setText("暂无数据");
                                    }
                                } else {
                                    loadView.setText("暂无数据");
                                    AbToastUtil.showToast(mContext,resBean.getError());
                                }
                            } else {//请求不成功，显示请求不成功的原因
                                AbToastUtil.showToast(mContext, resBean.getError());
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Closes the indicator matching the kind of load, based on pageNow: page 1
                    // came from the header, later pages from the footer.
                    if (pageNow == 1) {
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                    } else {
                        mAbPullToRefreshView.onFooterLoadFinish();
                    }
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    // Undoes the footer's increment so the next pull asks for the same page again.
                    // Example: a footer load at page 2 fails, so pageNow returns to 1. A header
                    // refresh leaves pageNow at 1.
                    if (isLoadMore) {
                        pageNow--;
                        isLoadMore = false;
                    }
                    // Both indicators are closed because this callback does not track which one
                    // started the request.
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                    mAbPullToRefreshView.onFooterLoadFinish();
                    AbToastUtil.showToast(mContext, error.getMessage());
                }
            });
        }
    }

    @Override
    public void initView() {
        // Must be set before the first initData so the first request asks for page 1.
        pageNow = 1;
        mContext = this;
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.trainclass_index_refresh);
        listview = (ListView) findViewById(R.id.trainclass_index_list);
        loadView = (TextView) findViewById(R.id.trainclass_list_loading);
        tv_creat = (TextView) findViewById(R.id.tv_creat);
        listview.setOnItemClickListener(this);
        findViewById(R.id.trainclass_goback).setOnClickListener(this);
        findViewById(R.id.searchView).setOnClickListener(this);
        tv_creat.setOnClickListener(this);

        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
    }
    private TextView tv_creat;
    /**
     * 加载ListView选项
     */
    protected void initClassAdapter(int pageNow,List<TrainClassItemBean>data) {
        // On page 1 the response list itself becomes the backing list and a new adapter is built
        // around it. Later pages append to that same instance, which the adapter already holds, so
        // a notify is enough to show them.
        if (pageNow == 1) {
            list = data;
            if(list == null){
                list = new ArrayList<>();
            }
            classIndexAdapter = new TrainClassListAdapter(mContext,
                    list, R.layout.trainclass_archives_item, new int[]{
                    R.id.trainclass_title,R.id.trainclass_status,
                    R.id.trainclass_starttime,
                    R.id.trainclass_startadress,
                    R.id.trainclass_time,
                    R.id.trainclass_code
            });
            listview.setAdapter(classIndexAdapter);
        } else {
            list.addAll(data);
            classIndexAdapter.notifyDataSetChanged();
        }
        classIndexAdapter.setType(1);
        classIndexAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trainclass_goback:
                finish();
                break;
            case R.id.searchView://搜索
                Intent intent =  new Intent(DxTrainClassMangerActivity.this,DxTrainClassSearch1Activity.class);
                // Passes type 1 to the search screen as an extra.
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.tv_creat:
                startActivity(new Intent(this,DxCreatTrainClassActivity.class));
                break;
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        isLoadMore = true;
        pageNow++;
        initData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        isLoadMore = false;
        // Resets to the first page, so the next success replaces the list rather than appending to
        // it.
        pageNow = 1;
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(DxTrainClassMangerActivity.this,TrainClassMangerDetailActivity.class);
        // The position indexes the same list the adapter was built on. The time extra joins the
        // actual start and end with a hyphen.
        intent.putExtra("name",list.get(position).getName());
        intent.putExtra("time",list.get(position).getActualStart()+"-"+list.get(position).getActualEnd());
        intent.putExtra("id",list.get(position).getId());
        startActivity(intent);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dx_train_class_manger;
    }
}
