/*
 * Lists the members of one class page by page in a pull-to-refresh RecyclerView, filters them by
 * name, removes a member after a confirm dialog and opens another screen to add members.
 * loadStudents is the only loader: page, name and total are shared state that refresh, load-more,
 * search and onResume set before calling it, and its reply either replaces the list (page 1) or
 * appends to it. removeStudent posts a removal and, when the server confirms it, drops that record
 * locally without reloading.
 */
package com.brivovo.learningapp.discover.trainclass.manger;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import com.velrovik.ldzp.view.CustomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级学员: the students of a class (extra "trainclass_id"), paged and searchable by name; a row's
 * 移除 takes the student out of the class, 添加 opens AddClassUserActivity for the users not in it.
 */
public class TrainClassStudentActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private String trainclassId;
    /**
     * Empty means no filter. Only the search button sets it, so refreshes and onResume keep the
     * last searched name even if the field's text has changed since.
     */
    private String name = "";
    /**
     * The 1-based page last asked for; every full reload resets it to 1 first so that the reply
     * clears the list.
     */
    private int page = 1;
    /**
     * Holds the page count (getPages) of the last good reply, not a record count; load-more
     * compares it with page.
     */
    private int total = 0;
    /**
     * The one list the adapter shows; loadStudents and removeStudent change it in place and hand
     * it back with setNewData.
     */
    private List<AddClassUserBean.DataDTO.RecordsDTO> list = new ArrayList<>();
    private AddClassUserAdapter adapter;
    private SmartRefreshLayout mSmartRefresh;
    private TextView mTvMessage;
    private EditText mNameSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_student;
    }

    @Override
    public void initView() {
        mContext = this;
        trainclassId = getIntent().getStringExtra("trainclass_id");
        findViewById(R.id.goback).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.searchView).setOnClickListener(this);
        mNameSearch = (EditText) findViewById(R.id.nameSearch);
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddClassUserAdapter(R.layout.item_classstudent, list);
        recyclerView.setAdapter(adapter);
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadStudents();
            }
        });
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With 3 pages and page 2, page becomes 3 and that page is loaded; at page 3, or
                // before any reply while total is still 0, the footer shows no more data.
                if (total > page) {
                    page++;
                    loadStudents();
                } else {
                    mSmartRefresh.finishLoadMoreWithNoMoreData();
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Only taps on a row's status view count; other child views of the row do nothing.
                if (view.getId() == R.id.tv_signstatus) {
                    confirmRemove(position);
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    /** Reloads page 1 whenever the screen comes back, e.g. after adding students. */
    @Override
    protected void onResume() {
        // initData is empty, so the first load also happens here; coming back from the add screen
        // reloads page 1 so that new members appear.
        super.onResume();
        page = 1;
        loadStudents();
    }

    private void loadStudents() {
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        httpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("trainclassId", trainclassId);
        // page and name are read when the request is built, so changing them while it is in flight
        // affects only the next request.
        params.put("pageNow", page);
        params.put("name", name);
        httpUtil.post("https://www.training-portal.example:10090/gansuTrainApiV2/classUser/getClassUserList", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    // The list is cleared only after a reply the check accepts, so a failed
                    // refresh keeps the old rows; a page-1 reply with no records leaves the list
                    // empty and shows the message view.
                    if (page == 1) {
                        list.clear();
                    }
                    // An empty or blank body gives no bean, so nothing is appended and total keeps
                    // its old value.
                    AddClassUserBean bean = StringHelper.toTrim(content).equals("") ? null : GsonUtils.fromJson(content, AddClassUserBean.class);
                    if (bean != null && bean.getData() != null && bean.getData().getRecords() != null) {
                        total = bean.getData().getPages();
                        list.addAll(bean.getData().getRecords());
                    }
                    adapter.setNewData(list);
                    mTvMessage.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                // Both are finished on every outcome, since either a refresh or a load-more may
                // have started this request.
                mSmartRefresh.finishLoadMore();
                mSmartRefresh.finishRefresh();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Undoes the page step from load-more: if loading page 3 fails, page goes back to
                // 2, so the next load-more asks for 3 again.
                if (page > 1) {
                    page--;
                }
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }

    private void confirmRemove(final int position) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("确定将该学员移出班级吗？");
        builder.setPositiveButton(getResources().getString(R.string.dconfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                removeStudent(position);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.dcancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void removeStudent(final int position) {
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        httpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        // The record is fetched now, while position still matches the list, and is later removed
        // by object rather than by position.
        final AddClassUserBean.DataDTO.RecordsDTO record = list.get(position);
        params.put("userId", record.getId());
        params.put("trainclassId", trainclassId);
        httpUtil.post("https://www.training-portal.example:10090/gansuTrainApiV2/classUser/removeClassUser", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    AddClassUserMsg msg = GsonUtils.fromJson(content, AddClassUserMsg.class);
                    // A reply that passes the check can still report failure in its success flag;
                    // then the server's error text is shown and the list is left as it is.
                    if (msg != null && msg.isSuccess()) {
                        list.remove(record);
                        adapter.setNewData(list);
                        mTvMessage.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                    } else if (msg != null) {
                        AbToastUtil.showToast(mContext, msg.getError());
                    }
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.next:
                Intent intent = new Intent(this, AddClassUserActivity.class);
                // The add screen gets the class id under the key trainclassId, not trainclass_id
                // as this screen received it.
                intent.putExtra("trainclassId", trainclassId);
                startActivity(intent);
                break;
            case R.id.searchView:
                // Search resets to page 1 and keeps the typed text as the filter for later pages
                // and refreshes; empty text clears the filter.
                page = 1;
                name = mNameSearch.getText().toString();
                loadStudents();
                break;
            default:
                break;
        }
    }
}
