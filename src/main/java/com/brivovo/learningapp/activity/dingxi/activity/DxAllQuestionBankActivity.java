/*
 * Shows question banks grouped by category. A top tab list comes from getTitleTabData, an optional
 * left sub-category list from getList, and a paged right-hand bank list from getRightItemData.
 * Clicking a tab or a sub-category stores its id in mType, resets mPageNew to 1 and reloads the
 * bank list. Pull-to-refresh and load-more reuse that same request, and pageCount limits
 * load-more. Starting a bank downloads its questions into the local QuestionSubjectService store.
 * The Handler then opens QuestionIndexActivity, and the shared progress dialog is shown by
 * getSubjectData and dismissed by the Handler or on failure.
 */
package com.brivovo.learningapp.activity.dingxi.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.brivovo.exam.activity.QuestionIndexActivity;
import com.brivovo.exam.bean.QuestionBank;
import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.exam.bean.QuestionSubjectBean;
import com.brivovo.exam.dbservice.QuestionSubjectService;
import com.brivovo.examine.utils.CollectionUtils;
import com.brivovo.learningapp.activity.base.BaseActivity;
import com.brivovo.learningapp.activity.base.ContentView;
import com.brivovo.learningapp.activity.base.FastBaseAdapter;
import com.brivovo.learningapp.activity.dingxi.adapter.DxLeftItemAdapter;
import com.brivovo.learningapp.activity.dingxi.adapter.DxQuestionBankAdapter;
import com.brivovo.learningapp.activity.dingxi.adapter.DxTabTitleAdapter;
import com.brivovo.learningapp.activity.dingxi.bean.DxQuestionBank;
import com.brivovo.learningapp.activity.dingxi.bean.DxTitleEntity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.StringHelper;
import com.vise.log.ViseLog;

import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.kobjects.base64.Base64;

@ContentView(R.layout.activity_dx_all_question_bank)
public class DxAllQuestionBankActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tab_rv)
    RecyclerView mTabRv;

    @BindView(R.id.left_rv)
    RecyclerView mLeftRv;

    @BindView(R.id.goback)
    ImageView mGoback;
    @BindView(R.id.no_data_tv)
    TextView mNoDataTv;
    @BindView(R.id.textView1)
    TextView mTextView1;

    @BindView(com.xuexiang.xui.R.id.top)
    RelativeLayout mTop;

    /**
     * Top tabs, left sub-categories and right bank cards. Each adapter's data replaces or extends
     * what the network callbacks return.
     */
    private DxTabTitleAdapter mTitleAdapter = new DxTabTitleAdapter();
    private DxLeftItemAdapter mLeftItemAdapter = new DxLeftItemAdapter();
    private DxQuestionBankAdapter mRightItemAdapter = new DxQuestionBankAdapter();
    /**
     * Shared between getSubjectData, which shows it, and the Handler or onFailure, which dismisses
     * it.
     */
    private ProgressDialog dialog;
    private QuestionSubjectService questionService;
    /**
     * Holds the rows of the last question download, with their images already decoded to bytes.
     */
    private List<QuestionSubject> questionList;
    @BindView(R.id.exam_list_score_id)
    AbPullToRefreshView mAbPullToRefreshView;
    private AbHttpUtil mAbHttpUtil;
    @BindView(R.id.list_loading)
    TextView list_loading;
    /**
     * Current page of the bank list. It is reset to 1 on every tab or sub-category change and
     * raised only by onFooterLoad.
     */
    private int mPageNew;
    /**
     * Category id sent as queTypeId. A tab's id is overwritten by its first child's id when the
     * tab has children.
     */
    private String mType;
    /**
     * Kind of bank list taken from the intent, defaulting to 1. It picks the title and is sent
     * with the tab, list and search requests.
     */
    private int type;
    /**
     * Total pages from the last list response. At -1 before any response, onFooterLoad never
     * requests more.
     */
    private int pageCount = -1;
    private CustomDialog alertDialog;

    @Override
    protected void initView(Bundle bundle) {
        // A value of 1 shows the all-banks title, and any other value shows the position-banks
        // title.
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            mTextView1.setText("全部题库");
        } else {
            mTextView1.setText("岗位题库");
        }
        questionService = new QuestionSubjectService(this);
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mTabRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTabRv.setAdapter(mTitleAdapter);

        // Marks only the clicked tab as selected and loads its sub-categories and banks. It then
        // redraws the whole tab row so the previous highlight clears.
        mTitleAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener() {
            @Override
            public void onItemClick(int viewId, int position) {
                ViseLog.e(position);

                for (int i = 0; i < mTitleAdapter.getData().size(); i++) {
                    if (i == position) {

                        mTitleAdapter.getData().get(position).setSelect(true);
                        mType = mTitleAdapter.getData().get(position).getId();
                        mPageNew = 1;
                        // The tab's own id set just above is replaced inside getList when the tab
                        // has children. Without children, no bank request is made.
                        getList(mTitleAdapter.getData().get(position));
                    } else {
                        mTitleAdapter.getData().get(i).setSelect(false);
                    }
                }
                mTitleAdapter.notifyDataSetChanged();
            }
        });

        mLeftRv.setLayoutManager(new LinearLayoutManager(this));
        mLeftRv.setAdapter(mLeftItemAdapter);
        //左侧item的监听
        mLeftItemAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener() {
            @Override
            public void onItemClick(int viewId, int position) {

                // Same single-selection loop as the tabs. Here the clicked sub-category's id
                // drives a fresh page-1 load of the right list.
                for (int i = 0; i < mLeftItemAdapter.getData().size(); i++) {
                    if (i == position) {
                        mLeftItemAdapter.getData().get(position).setSelect(true);
                        mType = mLeftItemAdapter.getData().get(position).getId();
                        mPageNew = 1;
                        getList(mLeftItemAdapter.getData().get(position));
                    } else {
                        mLeftItemAdapter.getData().get(i).setSelect(false);
                    }
                }
                mLeftItemAdapter.notifyDataSetChanged();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mRightItemAdapter);
        mRightItemAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener() {
            @Override
            public void onItemClick(int viewId, int position) {
                // The card has two buttons: one starts or resumes practice and the other toggles
                // the favourite.
                switch (viewId) {
                    case R.id.begin_test_tv:
                        QuestionBank questionBank2 = mRightItemAdapter.getItem(position);
                        int _statuts = questionBank2.get_statuts();
                        // Statuses 0 and 2 both wipe the local bank and its questions and download
                        // again, differing only in the progress text. Status 1 asks whether to
                        // continue or restart. Any other value does nothing.
                        switch (_statuts) {
                            case 0:
                                questionService.deleteQuestionBank(questionBank2.getId());
                                questionService.deleteQuestionByTikuid(questionBank2.getId());
                                getSubjectData(questionBank2, "正在加载题库......");
                                break;
                            case 1:
                                showDialog(questionBank2);
                                break;
                            case 2:
                                questionService.deleteQuestionBank(questionBank2.getId());
                                questionService.deleteQuestionByTikuid(questionBank2.getId());
                                getSubjectData(questionBank2, "正在更新题库......");
                                break;
                        }
                        break;
                    case R.id.collect_tv:
                        QuestionBank questionBank = mRightItemAdapter.getItem(position);
                        if (questionBank.isDocollect_()) {
                            // The favourite flag chooses which endpoint is called. The item's flag
                            // changes only after the server reports success.
                            cancelCollect(position, questionBank.getId());
                        } else {
                            doCollect(position, questionBank.getId());
                        }
                        break;
                }

            }
        });
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.setLoadMoreEnable(true);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        // Timeout is 20000 ms for every request made through this util, including the bank and
        // favourite calls.
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(20000);
        // Starts the chain: tabs, then the first tab's sub-categories, then page 1 of banks.
        getTitleTabData();
    }

    /**
     * Downloads all questions of one bank by tiku_id and saves them locally. When the request has
     * not failed, it then hands the bank to the Handler, which opens the practice screen.
     */
    private void getSubjectData(final QuestionBank questionBank, final String msg) {
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("tiku_id", questionBank.getId());
        String request_url = "https://app.example:10060/V2/examtraining/examtraining_queryExamQuestion";
        mAbHttpUtil.post(request_url, params, new AbStringHttpResponseListener() {
            // Set by onFailure so that onFinish does not open the practice screen after an error.
            private boolean failed = false;

            public void onStart() {
                dialog = ProgressDialog.show(mContext, "温馨提示", msg);
            }

            public void onSuccess(int statusCode, String content) {
                QuestionSubjectBean questionSubjectBean = GsonUtils.fromJson(content, QuestionSubjectBean.class);
                if (questionSubjectBean != null && questionSubjectBean.getRows() != null) {
                    questionList = questionSubjectBean.getRows();
                    /**对图片进行转码*/
                    for (QuestionSubject questionSubject : questionList) {
                        String img_stream = questionSubject.getImg_stream();
                        if (!StringUtils.isEmpty(img_stream)) {
                            byte[] bbb = Base64.decode(img_stream);
                            questionSubject.setImg_stream("");
                            questionSubject.setPic_(bbb);
                        }
                    }
                    long result = questionService.addQuestionSubject(questionList);
                    // The bank record is saved only when saving its questions returned a positive
                    // result, so a bank is not stored without questions.
                    if (result > 0) {
                        questionService.addQuestionBank(questionBank);
                    }
                }
            }

            public void onFinish() {
                if (failed) {
                    return;
                }
                // Runs even when the response had no rows. In that case the practice screen opens
                // with nothing newly saved.
                Message message = handler.obtainMessage();
                message.what = 1;//表示调用handler
                message.obj = questionBank;
                handler.sendMessage(message);
            }

            public void onFailure(int statusCode, String content, Throwable error) {
                failed = true;
                dialog.dismiss();
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }


    /**
     * Created with the no-argument constructor while the activity is built, so messages are
     * handled on that thread's looper. Message 1 closes the progress dialog and opens the bank.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    QuestionBank questionBank = (QuestionBank) msg.obj;
                    gongQuestionBank(questionBank);
                    break;
            }
        }
    };


    /**
     * Starts QuestionIndexActivity with the trimmed bank name and its id as tiku_id.
     */
    private void gongQuestionBank(QuestionBank questionBank) {
        Intent intent = new Intent(DxAllQuestionBankActivity.this, QuestionIndexActivity.class);
        intent.putExtra("bankName", StringHelper.toTrim(questionBank.getName()));
        intent.putExtra("tiku_id", questionBank.getId());
        startActivity(intent);
    }

    /**
     * Continue practice opens the bank as it is. Restart practice first calls clearQuestionBank
     * for the bank id and then opens it.
     */
    private void showDialog(QuestionBank questionBank) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否继续练习？");
        builder.setPositiveButton("继续练习", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                gongQuestionBank(questionBank);
                alertDialog.dismiss();
            }
        });
        builder.setNegativeButton("重新练习", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                questionService.clearQuestionBank(questionBank.getId());
                gongQuestionBank(questionBank);
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    //String mType title 中的type
    private void getTitleTabData() {
        AbRequestParams params = new AbRequestParams();
        params.put("type", type);
        mAbHttpUtil.post("https://app.example:10090/questioinbankApi/homePage/queTypeList", params, new AbStringHttpResponseListener() {
            //获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                ViseLog.e(content);
                DxTitleEntity dxTitleEntity = GsonUtils.fromJson(content, DxTitleEntity.class);
                List<DxTitleEntity.DataDTO> data = dxTitleEntity.getData();
                // Empty or null data clears the left list and shows the loading text in place of
                // the no-data text. The tab adapter still receives the empty data below.
                if (!CollectionUtils.isNullOrEmpty(data)) {
                    data.get(0).setSelect(true);
                    mType = data.get(0).getId();
                    mPageNew = 1;
                    getList(data.get(0));
                    list_loading.setVisibility(View.GONE);
                } else {
                    mLeftItemAdapter.clearData();
                    list_loading.setVisibility(View.VISIBLE);
                    mNoDataTv.setVisibility(View.GONE);
                }
                mTitleAdapter.setDataFirst(data);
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

    /**
     * With one child, the left list is hidden and that child's id is used. With several children,
     * the left list is shown and the first child is selected. Either way, page 1 is requested.
     */
    private void getList(DxTitleEntity.DataDTO datum) {
        if (!CollectionUtils.isNullOrEmpty(datum.getChildQuetypeList_())) {
            if (datum.getChildQuetypeList_().size() == 1) {
                mLeftRv.setVisibility(View.GONE);
                mType = datum.getChildQuetypeList_().get(0).getId();
                mPageNew = 1;
                getRightItemData(1);
            } else {
                mLeftRv.setVisibility(View.VISIBLE);
                // Clears stale selection flags left from an earlier visit to this tab before the
                // first child is marked.
                for (int i = 0; i < datum.getChildQuetypeList_().size(); i++) {
                    datum.getChildQuetypeList_().get(i).setSelect(false);
                }
                datum.getChildQuetypeList_().get(0).setSelect(true);
                mType = datum.getChildQuetypeList_().get(0).getId();
                mPageNew = 1;
                getRightItemData(1);
            }
            // Set even when the list is hidden, so the adapter always holds the current tab's
            // children.
            mLeftItemAdapter.setDataFirst(datum.getChildQuetypeList_());
        } else {
            // With no children, both lists are emptied and the no-data view is shown. No bank
            // request is sent.
            mLeftItemAdapter.clearData();
            mLeftRv.setVisibility(View.GONE);
            mRightItemAdapter.clearData();
            mNoDataTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reloads page 1 for one sub-category. A null entry just empties the bank list and shows the
     * no-data view.
     */
    private void getList(DxTitleEntity.DataDTO.ChildQuetypeListDTO dataDTO) {
        if (dataDTO != null) {
            mType = dataDTO.getId();
            mPageNew = 1;
            getRightItemData(1);
        } else {
            mRightItemAdapter.clearData();
            mNoDataTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests one page of banks for mType. It sends the page, the type, the current time as
     * update_time and, when logged in, the user id.
     */
    private void getRightItemData(int pageNew) {
        ViseLog.e(pageNew);
        ViseLog.e(mType);
        AbRequestParams params = new AbRequestParams();
        params.put("pageNow", pageNew);
        params.put("type", type);
        params.put("queTypeId", mType);
        params.put("update_time", AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        User userBean = ((GlobalApplication) this.getApplication()).getUserBean();
        if (userBean != null) {
            params.put("user_id", userBean.getId());
        }
        mAbHttpUtil.post("https://app.example:10090/questioinbankApi/homePage/postQuestion", params, new AbStringHttpResponseListener() {
            //获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                ViseLog.e(content);
                DxQuestionBank questionBank = GsonUtils.fromJson(content, DxQuestionBank.class);
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(content);
                if (questionBank.getData() != null) {
                    List<QuestionBank> records = questionBank.getData().getRecords();
                    // pageCount takes the response's page total when the parsed JSON has any keys,
                    // and -1 otherwise.
                    if (jsonObject.size() > 0) {
                        pageCount = questionBank.getData().getPages();
                    } else {
                        pageCount = -1;
                    }
                    if (!CollectionUtils.isNullOrEmpty(records)) {
                        // Records pass through questionService.initQuestionBankList, and the list
                        // it returns is what gets shown.
                        List<QuestionBank> records1 = questionService.initQuestionBankList(records);
                        // Page 1 replaces the list, and later pages append. For example, a
                        // load-more from page 2 to page 3 adds page 3's records under the existing
                        // cards.
                        if (mPageNew == 1) {
                            mRightItemAdapter.setDataFirst(records1);
                            mNoDataTv.setVisibility(View.GONE);
                        } else {
                            mRightItemAdapter.addData(records1);
                        }
                    } else {
                        // An empty first page clears the list and shows no-data. An empty later
                        // page leaves the loaded cards in place.
                        if (mPageNew == 1) {
                            mRightItemAdapter.clearData();
                            mRightItemAdapter.notifyDataSetChanged();
                            mNoDataTv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(mContext, error.getMessage());
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Uses the requested page number to decide which pull-view spinner to stop: page 1
                // stops the header, later pages stop the footer.
                if (pageNew == 1) {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    mAbPullToRefreshView.onFooterLoadFinish();
                }

            }
        });
    }

    @OnClick({R.id.goback, R.id.search_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            // Opens the search screen with the same type value.
            case R.id.search_ll:
                Intent intent = new Intent();
                intent.putExtra("type", type);
                startNewActivity(DxAllQuestionBankSearchActivity.class, intent);
                break;
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // With pageCount 3 and mPageNew 2, page 3 is requested. At page 3, the footer just stops
        // without a request.
        if (mPageNew < pageCount) {
            mPageNew++;
            getRightItemData(mPageNew);
        } else {
            mAbPullToRefreshView.onFooterLoadFinish();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Refresh keeps the current mType and restarts from page 1, so the list is replaced rather
        // than appended.
        mPageNew = 1;
        getRightItemData(1);
    }

    /**
     * Marks the bank at position as a favourite after the server confirms. A missing success key
     * reads as false, and then nothing changes.
     */
    private void doCollect(int position, String tikuId) {
        AbRequestParams params = new AbRequestParams();
        params.put("tikuId", tikuId);
        ViseLog.e(tikuId);
        mAbHttpUtil.post("https://app.example:10090/questioinbankApi/questionbank/doCollect", params, new AbStringHttpResponseListener() {
            //获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                ViseLog.e(content);
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(content);
                boolean success = jsonObject.getBooleanValue("success");
                if (success) {
                    // If the list was reloaded before the reply arrived, position may be out of
                    // range. The exception is caught and printed rather than thrown.
                    try {
                        AbToastUtil.showToast(mContext, "收藏成功");
                        mRightItemAdapter.getData().get(position).setDocollect_(true);
                        mRightItemAdapter.refreshNotifyItemChanged(position);
                    } catch (Exception e) {
                        e.printStackTrace();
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

    public static void handleSSLHandshake() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ignored) {
        }
    }

    /**
     * Mirror of doCollect: it clears the favourite flag at position after success, without showing
     * a toast.
     */
    private void cancelCollect(int position, String tikuId) {
        AbRequestParams params = new AbRequestParams();
        params.put("tikuId", tikuId);
        ViseLog.e(tikuId);
        mAbHttpUtil.post("https://app.example:10090/questioinbankApi/questionbank/cancelCollect", params, new AbStringHttpResponseListener() {
            //获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                ViseLog.e(content);
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(content);
                boolean success = jsonObject.getBooleanValue("success");
                if (success) {
                    try {
                        // Same guard as in doCollect: a list that changed since the click may no
                        // longer have this position.
                        mRightItemAdapter.getData().get(position).setDocollect_(false);
                        mRightItemAdapter.refreshNotifyItemChanged(position);
                    } catch (Exception e) {
                        e.printStackTrace();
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
}
