/*
 * Lets the user browse question banks at three levels: a horizontal strip of types, a list of the
 * chosen type's subtypes, and a paged list of the chosen subtype's banks. initView wires the three
 * adapters and the pull-to-refresh view, then requests the types. When they arrive, the first type
 * is selected, which selects its first subtype and loads page 1 of its banks. mType and mPageNew
 * hold the current subtype and page; the bank-list callbacks compare them with the values captured
 * when the request was sent. Starting a bank goes through QuestionBankStarter, and when a download
 * is stored a handler message opens the bank.
 */
package com.brivovo.examine.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivovo.exam.bean.QuestionBank;
import com.brivovo.exam.dbservice.QuestionSubjectService;
import com.brivovo.examine.adapter.LeftItemAdapter;
import com.brivovo.examine.adapter.QuestionBankAdapter2;
import com.brivovo.examine.adapter.TabTitleAdapter;
import com.brivovo.examine.entity.TitleEntity;
import com.brivovo.examine.utils.CJSON;
import com.brivovo.examine.utils.CollectionUtils;
import com.brivovo.examine.utils.QuestionBankStarter;
import com.brivovo.learningapp.activity.base.BaseActivity;
import com.brivovo.learningapp.activity.base.ContentView;
import com.brivovo.learningapp.activity.base.FastBaseAdapter;
import com.brivovo.learningapp.support.http.URLHelper;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;

import java.util.List;

/**
 * 全部题库: question-bank types in the tab strip (examtraining_queTypeAllList), their subtypes on
 * the left and the banks of the chosen one on the right (examtraining_queryQuestionList), page by
 * page. Starting a bank downloads its questions (examtraining_queryExamQuestion) when it is not
 * on the device or out of date, then opens QuestionIndexActivity; search_ll opens the bank search.
 * The views are bound by AllQuestionBankActivity_ViewBinding.
 */
@ContentView(R.layout.all_question_bank_activity)
public class AllQuestionBankActivity extends BaseActivity implements
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    ImageView mGoback;
    TextView mTextView1;
    RelativeLayout mTop;
    RecyclerView mTabRv;
    RecyclerView mLeftRv;
    RecyclerView mRecyclerView;
    AbPullToRefreshView mAbPullToRefreshView;
    TextView mNoDataTv;

    /**
     * Each adapter keeps select flags on its own items. The click listeners below rewrite every
     * flag and call notifyDataSetChanged, so only the tapped row of a list is drawn as chosen.
     */
    private TabTitleAdapter mTitleAdapter = new TabTitleAdapter();
    private LeftItemAdapter mLeftItemAdapter = new LeftItemAdapter();
    private QuestionBankAdapter2 mRightItemAdapter = new QuestionBankAdapter2();
    /**
     * Created in initView and handed to starter, so the stored banks and the list statuses go
     * through one service object.
     */
    private QuestionSubjectService questionService;
    private AbHttpUtil mAbHttpUtil;
    /**
     * Set in getSubjectData's onStart, then dismissed either in onFinish when nothing was stored
     * or by the handler before the bank opens.
     */
    private ProgressDialog dialog;
    private QuestionBankStarter starter;
    /**
     * Id of the chosen subtype, sent as "type". It stays null until a type with subtypes has been
     * shown.
     */
    private String mType;
    /**
     * The 1-based page last requested. It is reset to 1 on a subtype change or header refresh,
     * raised by a footer load, and lowered again when a later page fails.
     */
    private int mPageNew = 1;
    /**
     * Total pages from the last accepted reply, or -1 when unknown. With -1, mPageNew < pageCount
     * is false for any page, so the footer stops at once. With pageCount 3, pulls load pages 2 and
     * 3, then 3 < 3 ends the paging.
     */
    private int pageCount = -1;

    /** Message 1 (obj: the bank) comes once a download ends and opens the bank. */
    private Handler handler = new Handler() {
        // A Handler built without a Looper uses the looper of the thread that constructs the
        // activity, so the bank opens on that thread.
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dialog.dismiss();
                starter.gongQuestionBank((QuestionBank) msg.obj);
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        questionService = new QuestionSubjectService(this);
        starter = new QuestionBankStarter(this, questionService);
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        // Requests from this screen time out after 20000 ms.
        mAbHttpUtil.setTimeout(20000);
        mTextView1.setText("全部题库");

        mTabRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mTabRv.setAdapter(mTitleAdapter);
        mTitleAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener() {
            @Override
            public void onItemClick(int viewId, int position) {
                // Sets the flag on the tapped type and clears it on every other type, so the strip
                // never shows two selections.
                for (int i = 0; i < mTitleAdapter.getData().size(); i++) {
                    mTitleAdapter.getData().get(i).setSelect(i == position);
                }
                mTitleAdapter.notifyDataSetChanged();
                // Replaces the subtype list and reloads page 1 of banks for the new type's first
                // subtype.
                showType(mTitleAdapter.getData().get(position));
            }
        });

        mLeftRv.setLayoutManager(new LinearLayoutManager(this));
        mLeftRv.setAdapter(mLeftItemAdapter);
        mLeftItemAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener() {
            @Override
            public void onItemClick(int viewId, int position) {
                for (int i = 0; i < mLeftItemAdapter.getData().size(); i++) {
                    mLeftItemAdapter.getData().get(i).setSelect(i == position);
                }
                mLeftItemAdapter.notifyDataSetChanged();
                // Changing mType and resetting mPageNew before the request makes any reply still
                // in flight for the old subtype, or for a later page, fail the guard in onSuccess.
                mType = mLeftItemAdapter.getData().get(position).getId();
                mPageNew = 1;
                getRightItemData(mPageNew);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mRightItemAdapter);
        mRightItemAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener() {
            @Override
            public void onItemClick(int viewId, int position) {
                QuestionBank qb = mRightItemAdapter.getItem(position);
                // Only taps on begin_test_tv act. Taps on other views in the row, and positions
                // with no item, are ignored.
                if (qb == null || viewId != R.id.begin_test_tv) {
                    return;
                }
                // Status 0 (not on the device) downloads the bank, 1 asks whether to continue or
                // start over, and 2 downloads again; store() uses status 2 to delete the old copy
                // first. Any other value does nothing.
                switch (qb.get_statuts()) {
                    case 0:
                        getSubjectData(qb, "正在加载题库......");
                        break;
                    case 1:
                        starter.showDialog(qb);
                        break;
                    case 2:
                        getSubjectData(qb, "正在更新题库......");
                        break;
                }
            }
        });

        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        // Starts the chain: types, then the first type's subtypes, then page 1 of banks.
        getTitleTabData();
    }

    /** 获取题型的数据 */
    private void getTitleTabData() {
        AbRequestParams params = new AbRequestParams();
        params.put("pid", "");
        mAbHttpUtil.get(URLHelper.BASE_URL + URLHelper.getAllQueType, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // getResultsArray gives an empty list rather than null on a bad reply, so the else
                // branch covers both an unparsable reply and an empty one.
                List<TitleEntity> rows = CJSON.getResultsArray(content, TitleEntity.class);
                if (!CollectionUtils.isNullOrEmpty(rows)) {
                    // Flagged before setDataFirst so the first tab is drawn highlighted.
                    rows.get(0).setSelect(true);
                    showType(rows.get(0));
                } else {
                    mNoDataTv.setVisibility(View.VISIBLE);
                }
                // Runs in both branches, so an empty reply also replaces any tabs already shown.
                mTitleAdapter.setDataFirst(rows);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure the tabs are left as they were, and no banks are requested.
                AbToastUtil.showToast(mContext, error.getMessage());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /** Shows the type's subtypes, the first one chosen, and its banks; a type without any has none. */
    private void showType(TitleEntity entity) {
        List<TitleEntity.ChildQuetypeListBean> children = entity.getChildQuetypeList_();
        // A type with no subtypes empties both lists, hides the left list and shows the no-data
        // text. mType keeps its previous value.
        if (CollectionUtils.isNullOrEmpty(children)) {
            mLeftItemAdapter.clearData();
            mLeftRv.setVisibility(View.GONE);
            mRightItemAdapter.clearData();
            mNoDataTv.setVisibility(View.VISIBLE);
            return;
        }
        // The first subtype is selected and all others are cleared, because the entity may keep
        // flags from an earlier time it was shown.
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setSelect(i == 0);
        }
        // Shown again because an earlier type without subtypes may have hidden it.
        mLeftRv.setVisibility(View.VISIBLE);
        mLeftItemAdapter.setDataFirst(children);
        mType = children.get(0).getId();
        mPageNew = 1;
        getRightItemData(mPageNew);
    }

    /** 获取题库数据 of page pageNow of the chosen subtype */
    private void getRightItemData(final int pageNow) {
        AbRequestParams params = new AbRequestParams();
        params.put("pageNow", pageNow);
        params.put("type", mType);
        // The current time is sent in yyyy-MM-dd HH:mm:ss form.
        params.put("update_time", AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        User user = ((GlobalApplication) getApplication()).getUserBean();
        // user_id is added only when a user is signed in; otherwise the parameter is left out.
        if (user != null) {
            params.put("user_id", user.getId());
        }
        // Captured so the callbacks can tell whether the subtype changed while this request was in
        // flight.
        final String requestType = mType;
        mAbHttpUtil.get(URLHelper.BASE_URL + URLHelper.getQueByQueType, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Only the response for the page and type last requested is used.
                if (pageNow != mPageNew || !TextUtils.equals(requestType, mType)) {
                    // For example, if the user taps subtype B while page 1 of A is loading, mType
                    // is now B, so A's reply is dropped without touching the list.
                    return;
                }
                List<QuestionBank> rows = CJSON.getRowsArray(content, QuestionBank.class);
                try {
                    JSONObject json = JSON.parseObject(content);
                    // pageCount is read from the same body. A missing key or a parse error gives
                    // -1, which ends the paging.
                    pageCount = json != null && json.containsKey("pageCount") ? json.getInteger("pageCount") : -1;
                } catch (Exception e) {
                    pageCount = -1;
                }
                if (!CollectionUtils.isNullOrEmpty(rows)) {
                    // The rows pass through questionService.initQuestionBankList, and the list it
                    // returns is what gets shown.
                    List<QuestionBank> banks = questionService.initQuestionBankList(rows);
                    // Page 1 replaces the list; later pages are appended.
                    if (pageNow == 1) {
                        mRightItemAdapter.setDataFirst(banks);
                    } else {
                        mRightItemAdapter.addData(banks);
                    }
                    mNoDataTv.setVisibility(View.GONE);
                } else if (pageNow == 1) {
                    mRightItemAdapter.clearData();
                    mNoDataTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(mContext, error.getMessage());
                // The page is rolled back only when this request is still the current one and is
                // past page 1, so the next footer pull retries the same page. For example, if page
                // 3 fails, mPageNew drops to 2 and the next pull asks for 3 again.
                if (pageNow > 1 && pageNow == mPageNew && TextUtils.equals(requestType, mType)) {
                    mPageNew--;
                }
            }

            @Override
            public void onFinish() {
                // Page 1 comes from a header refresh or a selection change, so it ends the header
                // indicator. Every other page came from a footer pull.
                if (pageNow == 1) {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
            }
        });
    }

    /** 获取题库題目数据: downloads the bank's questions and stores them with the bank. */
    private void getSubjectData(final QuestionBank info, final String title) {
        AbRequestParams params = new AbRequestParams();
        params.put("tiku_id", info.getId());
        mAbHttpUtil.post(URLHelper.BASE_URL + URLHelper.queryExamQuestion, params, new AbStringHttpResponseListener() {
            // Per-request flag. It is true once onSuccess has run, and onFinish uses it to choose
            // between dismissing the dialog and opening the bank.
            private boolean stored;

            @Override
            public void onStart() {
                // The caller passes the title, so the dialog says either loading or updating.
                dialog = ProgressDialog.show(mContext, "温馨提示", title);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                starter.store(content, info);
                stored = true;
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(mContext, error.getMessage());
            }

            @Override
            public void onFinish() {
                // No reply was stored, so the dialog is closed and the screen stays.
                if (!stored) {
                    dialog.dismiss();
                    return;
                }
                // The bank is opened through the handler, which dismisses the dialog and then
                // calls gongQuestionBank.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = info;
                handler.sendMessage(msg);
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.search_ll:
                startNewActivity(AllQuestionBankSearchActivity.class);
                break;
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resetting mPageNew to 1 also makes any later-page reply still in flight stale.
        mPageNew = 1;
        getRightItemData(mPageNew);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // More pages are requested only while the last one requested is below pageCount. Otherwise
        // the footer indicator is ended straight away.
        if (mPageNew < pageCount) {
            getRightItemData(++mPageNew);
        } else {
            mAbPullToRefreshView.onFooterLoadFinish();
        }
    }
}
