/*
 * Searches training classes by name and lists the results in pages, with pull-down refresh and
 * pull-up paging. search() takes the typed name and loads page 1. onFooterLoad raises pageNow and
 * onHeaderRefresh resets it, both reusing the last searched name, and loadData sends the request
 * for pageNow. initClassAdapter builds a new adapter for page 1 and appends later pages to the
 * same list. isLoadMore tells the reply handlers whether a failed request must undo the page
 * increment. Tapping a row opens the class detail with its name, time span and id.
 */
package com.brivovo.learningapp.activity.dingxi.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.brivovo.learningapp.support.http.URLHelper;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Search in the Dingxi classes: the name typed is sent to dxTrainClass/searchTrainClassList and
 * the pages found are listed like in DxTrainClassMangerActivity. The int extra "type" goes to the
 * list adapter (1 hides the class status, as on the management list).
 */
public class DxTrainClassSearch1Activity extends BaseActivity implements View.OnClickListener,
        AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener,
        AdapterView.OnItemClickListener {

    private Context mContext;
    private AbHttpUtil mAbHttpUtil;
    private TrainClassListAdapter classIndexAdapter;
    private TextView loadView;
    private EditText searchEdit;
    private ListView listview;
    private AbPullToRefreshView mAbPullToRefreshView;
    /**
     * Total pages from the last reply that had records. It is 0 until then, which loadData
     * tolerates because page 1 is always requested.
     */
    private int pageCount;
    private int pageNow = 1;
    /**
     * True only while a pull-up request is pending, so that a failure puts pageNow back.
     */
    private boolean isLoadMore = false;
    private int type;
    /** The name last searched; refresh and further pages use it. */
    private String name = "";
    /**
     * The adapter's rows. The list from the page-1 reply is kept and later pages are added to it,
     * and onItemClick reads rows from it by position.
     */
    private List<TrainClassItemBean> list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dx_train_class_search1;
    }

    @Override
    public void initView() {
        mContext = this;
        // Passed on to each adapter built in initClassAdapter; it is 0 when the extra is missing.
        type = getIntent().getIntExtra("type", 0);
        searchEdit = (EditText) findViewById(R.id.search_et);
        loadView = (TextView) findViewById(R.id.trainclass_list_loading);
        listview = (ListView) findViewById(R.id.trainclass_index_list);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.trainclass_index_refresh);
        listview.setOnItemClickListener(this);
        findViewById(R.id.goback).setOnClickListener(this);
        findViewById(R.id.search_tv).setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same search as the search button and
                // consumes the event; other actions fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
    }

    @Override
    public void initData() {
    }

    /** Starts a new search for the name in the box, from page 1. */
    private void search() {
        // name is overwritten before the check, so an empty box also clears the last search;
        // refresh and paging then do nothing until a new name is searched.
        name = searchEdit.getText().toString().trim();
        if (name.length() == 0) {
            AbToastUtil.showToast(mContext, "请输入班级名称");
            return;
        }
        // A new search always starts over at page 1, with any pending load-more flag cleared.
        hideSoftInput();
        isLoadMore = false;
        pageNow = 1;
        loadData();
    }

    private void loadData() {
        // Stops a pull-up past the last page. With pageCount 2, onFooterLoad raises pageNow to 3,
        // which is put back to 2 with a toast and no request. Page 1 always passes, even while
        // pageCount is still 0.
        if (pageNow > pageCount && pageNow != 1) {
            pageNow--;
            AbToastUtil.showToast(mContext, "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        // The shared instance is fetched again and given a ten-second timeout on each load.
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10 * 1000);
        AbRequestParams params = new AbRequestParams();
        params.put("pageNow", pageNow + "");
        params.put("name", name);
        mAbHttpUtil.post(URLHelper.BASE_DINGXI_URL + URLHelper.dxsearchTrainClassList, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                loadView.setText("正在加载");
                loadView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // OnSucessParamTool decides first whether the reply is handled at all; when it
                // returns false, nothing here changes.
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    TrainClassListBean resBean = GsonUtils.fromJson(content, TrainClassListBean.class);
                    if (resBean != null) {
                        if (resBean.isSuccess()) {
                            if (resBean.getData() != null && resBean.getData().getRecords() != null
                                    && resBean.getData().getRecords().size() > 0) {
                                // pageCount is updated only from pages that have records.
                                pageCount = resBean.getData().getPages();
                                initClassAdapter(resBean.getData().getRecords());
                                loadView.setVisibility(View.GONE);
                            } else if (pageNow == 1) {
                                // An empty first page replaces the rows with an empty list and
                                // leaves the loading text visible, now showing the no-classes
                                // message.
                                initClassAdapter(new ArrayList<TrainClassItemBean>());
                                loadView.setText("暂无相关培训班");
                            } else {
                                // An empty later page hides the loading text and keeps the rows.
                                loadView.setVisibility(View.GONE);
                            }
                        } else {
                            // A server-side error on a pull-up undoes its page increment, so the
                            // next pull-up asks for the same page again.
                            if (isLoadMore) {
                                pageNow--;
                                isLoadMore = false;
                                mAbPullToRefreshView.onFooterLoadFinish();
                            }
                            AbToastUtil.showToast(mContext, resBean.getError());
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // pageNow 1 means a search or a refresh, so the header indicator ends; otherwise
                // the footer indicator ends.
                if (pageNow == 1) {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A failure undoes a pull-up's increment, then ends both indicators, since either
                // one may be showing.
                if (isLoadMore) {
                    pageNow--;
                    isLoadMore = false;
                }
                loadView.setVisibility(View.GONE);
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }

    /** Page 1 replaces the rows, later pages are appended. */
    private void initClassAdapter(List<TrainClassItemBean> data) {
        // Clears the load-more flag now that a page has been added.
        isLoadMore = false;
        // A new adapter is built for page 1, or when no page has been shown yet. The int array
        // lists the row views passed along with the row layout.
        if (pageNow == 1 || list == null) {
            list = data;
            classIndexAdapter = new TrainClassListAdapter(mContext, list, R.layout.trainclass_archives_item, new int[]{
                    R.id.trainclass_title, R.id.trainclass_status,
                    R.id.trainclass_starttime,
                    R.id.trainclass_startadress,
                    R.id.trainclass_time,
                    R.id.trainclass_code
            });
            classIndexAdapter.setType(type);
            listview.setAdapter(classIndexAdapter);
        } else {
            // Later pages extend the same list the adapter holds, so a data-change notice is
            // enough.
            list.addAll(data);
            classIndexAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.search_tv:
                search();
                break;
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Without a searched name, paging and refresh only end their indicators.
        if (name.length() == 0) {
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        // isLoadMore is set before pageNow is raised so that the failure handlers in loadData know
        // to lower it again.
        isLoadMore = true;
        pageNow++;
        loadData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        if (name.length() == 0) {
            mAbPullToRefreshView.onHeaderRefreshFinish();
            return;
        }
        isLoadMore = false;
        pageNow = 1;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(DxTrainClassSearch1Activity.this, TrainClassMangerDetailActivity.class);
        // position indexes list directly. The time extra joins start and end with a dash, as
        // "start-end".
        intent.putExtra("name", list.get(position).getName());
        intent.putExtra("time", list.get(position).getActualStart() + "-" + list.get(position).getActualEnd());
        intent.putExtra("id", list.get(position).getId());
        startActivity(intent);
    }
}
