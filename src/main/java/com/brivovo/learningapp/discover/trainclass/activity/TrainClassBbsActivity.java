/*
 * Shows the comments on one class course as a paged pull-to-refresh list and lets the user post a
 * new comment. initView reads the course ids from the intent and connects the list view to
 * talklist through an ArrayAdapter. initData posts the page in pageNow to the comment-list
 * endpoint; page 1 replaces talklist and later pages extend it. A header pull resets pageNow to 1
 * and a footer pull advances it, and both then call initData. A successfully posted comment also
 * resets to page 1 and reloads, so the new comment appears in the refreshed list.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.base.BaseActivity;
import com.brivovo.common.BaseResponseMsg;
import com.brivovo.learningapp.discover.trainclass.bean.TrainLessonTalkBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainLessonTalkBean.TrainLessonTalkItemBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 课程评论 of a class course (extras "learnId", "trainclassId", "name" the course): the comments,
 * paged (getlearnCommentList), and a box to add one (learnComment), as under the video lessons.
 */
public class TrainClassBbsActivity extends BaseActivity implements View.OnClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private Context mContext;
    private String learnId;
    private String trainclassId;
    private String learnName;
    /**
     * pageNow is the 1-based page to request next. pageCount is the page total from the last
     * successful answer and stays 0 until one arrives, so no page beyond 1 can be requested before
     * a load succeeds.
     */
    private int pageNow = 1, pageCount = 0;
    /**
     * Backing list shared with the adapter. It changes only in the load callback, and every change
     * is followed by notifyDataSetChanged.
     */
    private List<TrainLessonTalkItemBean> talklist = new ArrayList<>();
    private ArrayAdapter<TrainLessonTalkItemBean> adapter;
    private AbPullToRefreshView mAbPullToRefreshView;
    private TextView countView;
    private EditText inputEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_bbs;
    }

    @Override
    public void initView() {
        mContext = this;
        learnId = getIntent().getStringExtra("learnId");
        trainclassId = getIntent().getStringExtra("trainclassId");
        learnName = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.top_center_txt)).setText(StringHelper.toTrim(learnName));
        findViewById(R.id.goback).setOnClickListener(this);
        findViewById(R.id.bbs_send).setOnClickListener(this);
        countView = (TextView) findViewById(R.id.bbs_count);
        inputEdit = (EditText) findViewById(R.id.bbs_input);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.bbs_refresh);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        // simple_list_item_2 has two text views. Passing text1 as the field lets ArrayAdapter fill
        // it from toString(), and getView then overwrites that text.
        adapter = new ArrayAdapter<TrainLessonTalkItemBean>(this, android.R.layout.simple_list_item_2, android.R.id.text1, talklist) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView may return a recycled row, so both lines are set on every call to
                // avoid stale text.
                View row = super.getView(position, convertView, parent);
                // First line is the user name, two spaces and the creation time; second line is
                // the comment text. Each part is trimmed.
                TrainLessonTalkItemBean item = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(StringHelper.toTrim(item.getUserName())
                        + "  " + StringHelper.toTrim(item.getCreateTime()));
                ((TextView) row.findViewById(android.R.id.text2)).setText(StringHelper.toTrim(item.getContent()));
                return row;
            }
        };
        ((ListView) findViewById(R.id.bbs_list)).setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Guards a footer load past the end. For example, with pageCount 3 a footer pull raises
        // pageNow to 4; since 4 > 3, pageNow drops back to 3, a toast says there is no more, and
        // the footer spinner is stopped here because no request (and so no onFinish) follows. Page
        // 1 always passes, so the first load and refreshes work while pageCount is still 0.
        if (pageNow > pageCount && pageNow != 1) {
            pageNow--;
            AbToastUtil.showToast(mContext, "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("learnId", "" + learnId);
        params.put("trainclassId", trainclassId);
        params.put("pageNow", "" + pageNow);
        mAbHttpUtil.post("https://www.train-api.example:10090/gansuTrainApiV2/classLearn/getlearnCommentList", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // OnSucessParamTool decides whether the body counts as a success; when it does
                // not, the list and counter stay unchanged.
                if (!OnSucessParamTool.onSucessResult(mContext, content)) {
                    return;
                }
                TrainLessonTalkBean response = GsonUtils.fromJson(content, TrainLessonTalkBean.class);
                if (response == null) {
                    return;
                }
                if (response.getData() == null) {
                    AbToastUtil.showToast(mContext, response.getError());
                    return;
                }
                // Page 1 replaces the list (first load, header refresh or after posting); later
                // pages append to it.
                if (pageNow == 1) {
                    talklist.clear();
                }
                if (response.getData().getRecords() != null) {
                    talklist.addAll(response.getData().getRecords());
                }
                // Stored from every answer so the guard at the top of initData checks against the
                // latest page total.
                pageCount = response.getData().getPages();
                // Shows the server's total comment count, not the number of rows loaded so far.
                countView.setText(response.getData().getTotal() + "条评论");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so both pull animations stop
                // whichever pull started the load.
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Undoes the footer's increment so the next footer pull asks for the same page
                // again; page 1 is left as is.
                if (pageNow > 1) {
                    pageNow--;
                }
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }

    private void sendComment() {
        // The typed text is trimmed, and a blank entry is rejected with a toast before any request
        // is made.
        final String content = StringHelper.toTrim(inputEdit.getText().toString());
        if (content.equals("")) {
            AbToastUtil.showToast(mContext, "请输入评论内容");
            return;
        }
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("learnId", "" + learnId);
        params.put("trainclassId", trainclassId);
        params.put("learnName", learnName);
        params.put("content", content);
        // A fresh id for every send: a random UUID with its dashes removed, which gives 32 hex
        // characters.
        params.put("commentId", UUID.randomUUID().toString().replace("-", ""));
        mAbHttpUtil.post("https://www.train-api.example:10090/gansuTrainApiV2/classLearn/learnComment", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String result) {
                // The box is cleared and page 1 reloaded only when the tool accepts the body and
                // the parsed message reports success; otherwise the typed text stays for another
                // try.
                if (OnSucessParamTool.onSucessResult(mContext, result)) {
                    BaseResponseMsg msg = GsonUtils.fromJson(result, BaseResponseMsg.class);
                    if (msg != null && msg.isSuccess()) {
                        inputEdit.setText("");
                        pageNow = 1;
                        initData();
                    }
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String result, Throwable error) {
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
            case R.id.bbs_send:
                sendComment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Pulling down always restarts from page 1, and the list is cleared when the answer
        // arrives.
        pageNow = 1;
        initData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Advanced before loading; initData or onFailure steps it back when the page does not
        // exist or the request fails.
        pageNow++;
        initData();
    }
}
