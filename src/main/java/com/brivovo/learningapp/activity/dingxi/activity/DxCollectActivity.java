/*
 * Shows the user's collected question banks split by type: a horizontal tab list of types on top
 * and a paged list of banks below, with pull-down refresh and pull-up paging. Loading the types
 * picks the first type and requests page 1 of it. Tapping a tab or refreshing restarts at page 1,
 * while pulling up asks for mPageNew + 1 as long as it stays below pageCount. mType, mPageNew and
 * pageCount are shared by these callbacks and by the request replies. A bank's start button
 * fetches and stores its questions or offers the saved practice, and its collect button cancels
 * the collection on the server.
 */
package com.brivovo.learningapp.activity.dingxi.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.brivovo.base.BaseActivity;
import com.brivovo.exam.bean.QuestionBank;
import com.brivovo.exam.dbservice.QuestionSubjectService;
import com.brivovo.examine.utils.QuestionBankStarter;
import com.brivovo.learningapp.activity.base.FastBaseAdapter;
import com.brivovo.learningapp.activity.dingxi.adapter.DxQuestionBankAdapter;
import com.brivovo.learningapp.activity.dingxi.adapter.DxTabTitlescAdapter;
import com.brivovo.learningapp.activity.dingxi.bean.DxQuestionBank;
import com.brivovo.learningapp.activity.dingxi.bean.DxTitlescEntity;
import com.brivovo.learningapp.support.http.URLHelper;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;

import java.util.List;

/**
 * 我的收藏: the types of the collected question banks as tabs (questionbank/collectionQueTypeList)
 * and the collected banks of the chosen type (homePage/queryCollectQuestion), paged. A bank is
 * practised as in DxAllQuestionBankActivity; cancelling its collection takes it off the list.
 */
public class DxCollectActivity extends BaseActivity implements
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private Context mContext;
    private RecyclerView mTabRv;
    private RecyclerView mRecyclerView;
    private TextView mNoDataTv;
    private AbPullToRefreshView mAbPullToRefreshView;
    /**
     * Both adapters exist from construction, so initView can attach them and their click listeners
     * before any data has arrived.
     */
    private DxTabTitlescAdapter mTitleAdapter = new DxTabTitlescAdapter();
    private DxQuestionBankAdapter mRightItemAdapter = new DxQuestionBankAdapter();
    private QuestionSubjectService questionService;
    private AbHttpUtil mAbHttpUtil;
    private ProgressDialog dialog;
    /**
     * Used both to offer a bank that has local progress (showDialog) and to store and open a
     * freshly fetched bank; it is built on the same questionService as this screen.
     */
    private QuestionBankStarter starter;
    /** Id of the type shown. */
    private String mType;
    /**
     * Page last requested for mType, starting at 1. onFooterLoad raises it, and a failed later
     * page lowers it again.
     */
    private int mPageNew = 1;
    /**
     * Total pages from the last parsed list reply. It is -1 before any reply, so pulling up does
     * nothing until page 1 has arrived (1 < -1 is false).
     */
    private int pageCount = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dx_collect;
    }

    @Override
    public void initView() {
        mContext = this;
        questionService = new QuestionSubjectService(this);
        starter = new QuestionBankStarter(this, questionService);
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        // A twenty-second timeout on the shared AbHttpUtil instance, which every request of this
        // screen uses.
        mAbHttpUtil.setTimeout(20000);
        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTabRv = (RecyclerView) findViewById(R.id.tab_rv);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mNoDataTv = (TextView) findViewById(R.id.no_data_tv);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.exam_list_score_id);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);

        mTabRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTabRv.setAdapter(mTitleAdapter);
        mTitleAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener() {
            @Override
            public void onItemClick(int viewId, int position) {
                // Exactly one tab is marked selected, the tapped one. The others are cleared
                // before the whole tab list is redrawn.
                List<DxTitlescEntity.DataDTO.QueListDTO> types = mTitleAdapter.getData();
                for (int i = 0; i < types.size(); i++) {
                    types.get(i).setSelect(i == position);
                }
                mTitleAdapter.notifyDataSetChanged();
                mType = types.get(position).getId();
                // Switching type starts its bank list again from page 1, whose reply replaces the
                // rows through setDataFirst.
                mPageNew = 1;
                getRightItemData(1);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mRightItemAdapter);
        mRightItemAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener() {
            @Override
            public void onItemClick(int viewId, int position) {
                // getItem returns null for a position past the list, e.g. when the row went away
                // between the tap and the callback; such a tap is dropped.
                QuestionBank questionBank = mRightItemAdapter.getItem(position);
                if (questionBank == null) {
                    return;
                }
                switch (viewId) {
                    case R.id.begin_test_tv:
                        // Status 0 and status 2 both throw away any local copy of the bank and its
                        // questions before fetching them anew, differing only in the dialog text.
                        // Status 1 keeps the local copy and lets starter offer it. Any other
                        // status does nothing.
                        switch (questionBank.get_statuts()) {
                            case 0:
                                questionService.deleteQuestionBank(questionBank.getId());
                                questionService.deleteQuestionByTikuid(questionBank.getId());
                                getSubjectData(questionBank, "正在加载题库......");
                                break;
                            case 1:
                                starter.showDialog(questionBank);
                                break;
                            case 2:
                                questionService.deleteQuestionBank(questionBank.getId());
                                questionService.deleteQuestionByTikuid(questionBank.getId());
                                getSubjectData(questionBank, "正在更新题库......");
                                break;
                        }
                        break;
                    // The collect button here can only remove, since every listed bank is already
                    // collected.
                    case R.id.collect_tv:
                        cancelCollect(questionBank);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        getTitleTabData();
    }

    /** Loads the collected types; the first one is shown. */
    private void getTitleTabData() {
        AbRequestParams params = new AbRequestParams();
        mAbHttpUtil.post(URLHelper.BASE_DINGXI_URL + URLHelper.queTypeListsc, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                DxTitlescEntity entity = GsonUtils.fromJson(content, DxTitlescEntity.class);
                // types stays null when the reply could not be parsed or carries no data, and that
                // case is handled like an empty list.
                List<DxTitlescEntity.DataDTO.QueListDTO> types = null;
                if (entity != null && entity.getData() != null) {
                    types = entity.getData().getQueList();
                }
                if (types != null && types.size() > 0) {
                    // The first type is marked selected before setDataFirst below so that the tab
                    // row draws it selected, and its banks are requested right away.
                    types.get(0).setSelect(true);
                    mType = types.get(0).getId();
                    mPageNew = 1;
                    getRightItemData(1);
                } else {
                    // No types means no banks, so any rows shown from before are removed and the
                    // empty message appears.
                    mRightItemAdapter.clearData();
                    mNoDataTv.setVisibility(View.VISIBLE);
                }
                // setDataFirst treats null as no rows, so the tab list is emptied in the
                // failed-parse case too.
                mTitleAdapter.setDataFirst(types);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(mContext, error.getMessage());
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /** Loads one page of the collected banks of the type shown; page 1 replaces the list. */
    private void getRightItemData(final int pageNew) {
        AbRequestParams params = new AbRequestParams();
        // pageNew is the page this request is for. It is captured for the reply callbacks, since
        // mPageNew may change before they run.
        params.put("pageNow", pageNew);
        params.put("queTypeId", mType);
        User userBean = ((GlobalApplication) this.getApplication()).getUserBean();
        // user_id is sent only when a user is signed in; otherwise the request goes without it.
        if (userBean != null) {
            params.put("user_id", userBean.getId());
        }
        mAbHttpUtil.post(URLHelper.BASE_DINGXI_URL + URLHelper.queryCollectQuestion, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                DxQuestionBank questionBank = GsonUtils.fromJson(content, DxQuestionBank.class);
                // An unparsable reply leaves the list as it was, and onFinish still ends the
                // refresh or load indicator.
                if (questionBank == null || questionBank.getData() == null) {
                    return;
                }
                // pageCount is taken from every parsed reply, even one with no records, and it
                // bounds later onFooterLoad calls.
                pageCount = questionBank.getData().getPages();
                List<QuestionBank> records = questionBank.getData().getRecords();
                if (records != null && records.size() > 0) {
                    // Marks each bank's local practice state (start / continue / update).
                    List<QuestionBank> banks = questionService.initQuestionBankList(records);
                    for (QuestionBank bank : banks) {
                        // Every bank here comes from the collection query, so each one is flagged
                        // collected.
                        bank.setDocollect_(true);
                    }
                    // Page 1 replaces the rows and hides the empty message; later pages are
                    // appended with a range insert.
                    if (pageNew == 1) {
                        mRightItemAdapter.setDataFirst(banks);
                        mNoDataTv.setVisibility(View.GONE);
                    } else {
                        mRightItemAdapter.addData(banks);
                    }
                } else if (pageNew == 1) {
                    // An empty first page clears the rows and shows the empty message, while an
                    // empty later page changes nothing.
                    mRightItemAdapter.clearData();
                    mNoDataTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Undoes the increment of onFooterLoad so that the same page is asked for again on
                // the next pull-up; e.g. a failed request for mPageNew 3 puts it back to 2. This
                // is skipped for page 1, and when a tab switch or refresh has already reset
                // mPageNew meanwhile.
                if (pageNew > 1 && mPageNew == pageNew) {
                    mPageNew--;
                }
                AbToastUtil.showToast(mContext, error.getMessage());
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                // The indicator ended matches the kind of request: page 1 comes from a refresh, a
                // tab switch or the initial load, and later pages come from pulling up.
                if (pageNew == 1) {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
            }
        });
    }

    /** Fetches every question of the bank, stores them and the bank locally, then opens it. */
    private void getSubjectData(final QuestionBank questionBank, final String msg) {
        AbRequestParams params = new AbRequestParams();
        params.put("tiku_id", questionBank.getId());
        mAbHttpUtil.post(URLHelper.BASE_URL + URLHelper.queryExamQuestion, params, new AbStringHttpResponseListener() {
            // Set in onSuccess and read in onFinish, which runs after success or failure, so the
            // bank opens only once its questions were stored.
            private boolean stored;

            @Override
            public void onStart() {
                dialog = ProgressDialog.show(mContext, "温馨提示", msg);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                stored = starter.store(content, questionBank);
            }

            @Override
            public void onFinish() {
                // The dialog shown in onStart is closed before the bank is opened.
                dialog.dismiss();
                if (stored) {
                    starter.gongQuestionBank(questionBank);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }

    /** Cancels the collection of the bank and takes it off the list. */
    private void cancelCollect(final QuestionBank questionBank) {
        AbRequestParams params = new AbRequestParams();
        params.put("tikuId", questionBank.getId());
        mAbHttpUtil.post(URLHelper.BASE_DINGXI_URL + URLHelper.dxexaminationApply_cancelCollect, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Only a reply whose success field is true removes the row; a missing field counts
                // as false.
                if (JSON.parseObject(content).getBooleanValue("success")) {
                    List<QuestionBank> banks = mRightItemAdapter.getData();
                    // Removed from the adapter's own list by equals. Because the position is not
                    // known, the whole list is redrawn instead of a single row. pageCount is left
                    // as it was.
                    banks.remove(questionBank);
                    mRightItemAdapter.notifyDataSetChanged();
                    // Removing the last bank shows the empty message.
                    if (banks.isEmpty()) {
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(mContext, error.getMessage());
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Asks for the next page only while pages remain. With pageCount 3, mPageNew goes from 1
        // to 2 to 3, and at 3 the pull-up just ends.
        if (mPageNew < pageCount) {
            mPageNew++;
            getRightItemData(mPageNew);
        } else {
            mAbPullToRefreshView.onFooterLoadFinish();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // mType is null until a types reply has set it, so in that case a refresh retries the
        // types instead. That call does not end the header indicator itself, so it is ended here
        // at once.
        if (mType == null) {
            getTitleTabData();
            mAbPullToRefreshView.onHeaderRefreshFinish();
            return;
        }
        mPageNew = 1;
        getRightItemData(1);
    }
}
