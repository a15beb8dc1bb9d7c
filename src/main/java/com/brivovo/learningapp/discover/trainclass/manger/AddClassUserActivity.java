/*
 * Lists users who are not yet in a training class, one page at a time, with pull-to-refresh,
 * load-more and name search, and adds a user to the class when the status view in their row is
 * tapped. initView reads the class id from the intent and wires the views and listeners. Each
 * listener resets or advances page and calls initdata, which posts trainclassId, pageNow and name.
 * On page 1 the reply replaces the list; on later pages it is appended. page, total, name and list
 * are shared by all these callbacks, and list is the same object the adapter displays.
 */
package com.brivovo.learningapp.discover.trainclass.manger;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.base.BaseActivity;
import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.learningapp.discover.trainclass.adapter.AddClassUserAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.AddClassUserBean;
import com.brivovo.learningapp.discover.trainclass.bean.AddClassUserMsg;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xui.R;

import java.util.ArrayList;
import java.util.List;

public class AddClassUserActivity extends BaseActivity {

    private Context mContext;
    private ImageView mGoback;
    private RelativeLayout mTop;
    private TextView mTopTextView;
    private EditText mNameSearch;
    private ImageView mSearchView;
    private TextView mTvMessage;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerContent;
    private AddClassUserAdapter addClassUserAdapter;
    private String trainclassId;
    private LinearLayoutManager linearLayoutManager;
    /**
     * This is the same list instance given to the adapter, so every clear, add or remove changes
     * the adapter's data directly.
     */
    private List<AddClassUserBean.DataDTO.RecordsDTO> list = new ArrayList<>();
    private AbHttpUtil httpUtil;
    /**
     * Pages are numbered from 1; page 1 tells initdata to replace the list instead of appending to
     * it.
     */
    private int page = 1; //记录当前页
    /**
     * Holds the page count from the last reply that had records; it starts at 0.
     */
    private Integer total = 0; //总页数
    /**
     * Set to "" in initView and changed only by the search actions, so refresh and load-more keep
     * sending the last searched text.
     */
    private String name;

    @Override
    public void initView() {
        mContext = this;
        name = "";
        // The class id comes from the "trainclassId" intent extra and is sent unchanged with both
        // the list request and the add request.
        trainclassId = getIntent().getStringExtra("trainclassId");


        // R here is imported from the xui library, so all of this screen's own ids and layouts are
        // fully qualified with com.velrovik.ldzp.R.
        mTop = (RelativeLayout) findViewById(R.id.top);
        mGoback = (ImageView) findViewById(com.velrovik.ldzp.R.id.goback);
        mTopTextView = (TextView) findViewById(com.velrovik.ldzp.R.id.topTextView);
        mNameSearch = (EditText) findViewById(com.velrovik.ldzp.R.id.nameSearch);
        mSearchView = (ImageView) findViewById(com.velrovik.ldzp.R.id.searchView);
        mTvMessage = (TextView) findViewById(com.velrovik.ldzp.R.id.tv_message);
        mSmartRefresh = (SmartRefreshLayout) findViewById(com.velrovik.ldzp.R.id.smartRefresh);
        mRecyclerContent = (RecyclerView) findViewById(com.velrovik.ldzp.R.id.recycler_content);

        linearLayoutManager = new LinearLayoutManager(this);
        addClassUserAdapter = new AddClassUserAdapter(com.velrovik.ldzp.R.layout.item_addclassuser, list);
        mRecyclerContent.setLayoutManager(linearLayoutManager);
        mRecyclerContent.setAdapter(addClassUserAdapter);

        //下拉刷新操作
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                //刷新数据

                page = 1;
                initdata();
            }
        });
        //上拉加载操作
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // total is unboxed for the comparison. For example, with total 3 and page 2 the
                // next call asks for page 3; with page 3 the footer switches to no-more-data.
                if (total != page) {
                    page++;
                    initdata();
                } else {
                    mSmartRefresh.finishLoadMoreWithNoMoreData();
                }
            }
        });

        addClassUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Only taps on the tv_signstatus child trigger an add; other child views are
                    // ignored.
                    case com.velrovik.ldzp.R.id.tv_signstatus:
                        addClassuser(position);
                        break;
                    default:
                        break;
                }
            }
        });

        // The dialog is created before any request can call showDialog.
        createDialog();

        //查询
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search starts again from page 1 with the typed text as the filter.
                page = 1;
                name = mNameSearch.getText().toString();
                initdata();
            }
        });

        mNameSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a non-null Enter key-down event starts a search. Editor actions that arrive
                // without a key event return false, so the default handling still runs.
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction()) {
                    page = 1;
                    name = mNameSearch.getText().toString();
                    initdata();
                    return true;
                }
                return false;
            }
        });

        mGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return com.velrovik.ldzp.R.layout.activity_add_class_user;
    }

    @Override
    public void initData() {

    }

    /**
     * 将学员添加到培训班
     *
     * @param position
     */
    private void addClassuser(int position) {
        // The add request uses a 10-second timeout, and it stores the helper in httpUtil, which
        // initdata then reuses.
        httpUtil = AbHttpUtil.getInstance(mContext);
        httpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();

        // The record is captured before the request, so the later removal is done by object and
        // not by position. This still works if the list has changed by the time the reply arrives.
        final AddClassUserBean.DataDTO.RecordsDTO record = list.get(position);
        params.put("userId", record.getId());
        params.put("trainclassId", trainclassId);

        //提交对象
        String url = "https://www.training-portal.example:10090/gansuTrainApiV2/classUser/addClassUser";
        httpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    AddClassUserMsg addClassUserMsg = GsonUtils.fromJson(content, AddClassUserMsg.class);
                    if (addClassUserMsg != null && addClassUserMsg.isSuccess()) {
                        if (addClassUserMsg.isSuccess()) {
                            // The added user is removed locally, then the list is reloaded from
                            // page 1 because the server's pages shift after the add.
                            list.remove(record);
                            addClassUserAdapter.setNewData(list);
                            page = 1;
                            initdata();
                        } else {
                            AbToastUtil.showToast(mContext, addClassUserMsg.getError());
                        }
                    } else if (addClassUserMsg != null) {
                        // A reply that parses but reports failure shows the server's error text. A
                        // reply that cannot be parsed shows nothing.
                        AbToastUtil.showToast(mContext, addClassUserMsg.getError());
                    }
                }
            }

            @Override
            public void onFinish() {
                // The dialog closes even when the add failed.
                dissDialog();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On a network failure only a toast is shown; the row stays in the list.
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });

    }

    private void initdata() {
        if (httpUtil == null) {
            httpUtil = AbHttpUtil.getInstance(this);
        }
        // List requests use a 20-second timeout, twice the add request's.
        httpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("trainclassId", trainclassId);
        params.put("pageNow", page);
        params.put("name", name);
        String url = "https://www.training-portal.example:10090/gansuTrainApiV2/classUser/getNoClassUserList";
        //提交对象
        httpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(int statusCode, final String content) {
                if (OnSucessParamTool.onSucessResult(AddClassUserActivity.this, content)) {
                    // 第一页时重新加载列表
                    if (page == 1) {
                        // The list is cleared only after a reply passes the check, so a failed
                        // refresh keeps the old rows on screen.
                        list.clear();
                        addClassUserAdapter.setNewData(list);
                    }
                    // An empty or blank reply skips parsing, so page 1 ends up empty and later
                    // pages add nothing.
                    if (!StringHelper.toTrim(content).equals("")) {
                        AddClassUserBean addClassUserBean = GsonUtils.fromJson(content, AddClassUserBean.class);
                        // total is updated only when records came back, so an empty page keeps the
                        // previous page count.
                        if (addClassUserBean != null && addClassUserBean.getData() != null && addClassUserBean.getData().getRecords() != null && addClassUserBean.getData().getRecords().size() > 0) {
                            total = addClassUserBean.getData().getPages();
                            list.addAll(addClassUserBean.getData().getRecords());
                            addClassUserAdapter.setNewData(list);
                        }
                    }
                    // Either the list or the empty-state message is shown, depending on whether
                    // any rows remain after this reply.
                    if (list.size() > 0) {
                        mSmartRefresh.setVisibility(View.VISIBLE);
                        mTvMessage.setVisibility(View.GONE);
                    } else {
                        mSmartRefresh.setVisibility(View.GONE);
                        mTvMessage.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFinish() {
                // 加载完数据设置为不加载状态
                mSmartRefresh.finishLoadMore();
                // Both the load-more and the refresh indicators are stopped, whichever one started
                // the request.
                mSmartRefresh.finishRefresh();
                dissDialog();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Going back one page lets the next load-more ask for the same page again. For
                // example, a failed request for page 3 sets page back to 2.
                if (page > 1) {
                    page--;
                }
                AbToastUtil.showToast(AddClassUserActivity.this, error.getMessage());
            }
        });
    }
}
