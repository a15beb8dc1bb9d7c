/*
 * Lists a training class's question banks page by page from the server, with pull-to-refresh on
 * the header and more loading on the footer. When a bank is tapped, its questions are downloaded
 * into local storage through QuestionSubjectService, or the user chooses to continue or restart,
 * and then QuestionIndexActivity opens. pageNow, pageCount, bankList and adapter are shared by the
 * list request, its callbacks and the pull handlers. initView must run first, because it sets
 * mContext, tvloading and mAbPullToRefreshView, which the list request uses. onResume then loads
 * page 1 again each time the screen comes back.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.brivovo.exam.activity.QuestionIndexActivity;
import com.brivovo.exam.bean.QuestionBank;
import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.exam.bean.QuestionSubjectBean;
import com.brivovo.exam.dbservice.QuestionSubjectService;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassQuestionAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassBankBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.kobjects.base64.Base64;

public class TrainClassQuestionActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    private ListView listView;
    private TrainClassQuestionAdapter adapter;
    /**
     * Child view ids handed to TrainClassQuestionAdapter. They are rebuilt each time page 1
     * creates a new adapter.
     */
    private int[] viewIds;

    /**
     * Backs the adapter. A page-1 load replaces it and later pages append to it, so onItemClick
     * positions index it directly.
     */
    private List<QuestionBank> bankList;
    private QuestionSubjectService questionService;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private AbHttpUtil mAbHttpUtil;
    private Context mContext;// 上下文
    /**
     * 1-based page being requested. It is raised before a footer request and lowered again when
     * that request fails or is past the end.
     */
    private int pageNow;
    /**
     * Progress dialog for a bank download. It is created in onStart and dismissed in onFailure and
     * onFinish.
     */
    private ProgressDialog dialog;
    /**
     * Kept in a field so the dialog's button handlers can dismiss it after acting.
     */
    private CustomDialog alertDialog;
    private List<QuestionSubject> questionList;
    /**
     * Set from the response data's total. getlist compares pageNow with it to decide whether a
     * later page is requested.
     */
    private int pageCount = 0;

    private TextView tvloading;

    private GlobalApplication application;

    private String trainclassId;// 培训班ID
    private String userId;// 用户ID

    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_activity;
    }

    /*
     * 分页获取培训班题库列表
     */
    private void getlist() {
        // Page 1 always goes to the server, even when pageCount is 0. A later page past pageCount
        // only stops the footer spinner. With pageCount 3, a fourth footer pull shows the toast
        // and sends no request, and pageNow goes back to 3.
        if (pageNow > pageCount && pageNow != 1) {
            pageNow--;
            AbToastUtil.showToast(this, "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        // The shared client is fetched again on each call and given a 20-second timeout before
        // posting.
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(20 * 1000);
        AbRequestParams params= new AbRequestParams();

        params.put("trainclassId", trainclassId);
        // The page number is sent as a string form field.
        params.put("pageNow", "" + pageNow);
        mAbHttpUtil.post("https://www.train.example:10090/gansuTrainApiV2/planquestionbank/getQueListByClassId", params,
                new AbStringHttpResponseListener() {

                    // 开始执行前
                    @Override
                    public void onStart() {
                    }

                    // 失败，调用
                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        // Both spinners are stopped because the same request serves header refresh
                        // and footer load.
                        mAbPullToRefreshView.onFooterLoadFinish();
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                        // The counter is rolled back so the next footer pull asks for the same
                        // page again. Page 1 is never lowered.
                        if (pageNow > 1) {
                            pageNow = pageNow - 1;
                        }
                        AbToastUtil.showToast(mContext, error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // onFinish also stops both spinners, so whichever pull started the request
                        // is released.
                        mAbPullToRefreshView.onFooterLoadFinish();
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // The body is parsed only when OnSucessParamTool.onSucessResult accepts
                        // the raw content.
                        if (OnSucessParamTool.onSucessResult(mContext, content)) {
                            TrainClassBankBean bean = GsonUtils.fromJson(content,
                                    TrainClassBankBean.class);
                            if (null != bean) {
                                if (bean.isSuccess()) {
                                    if (bean.getData() != null) {
                                        // The total is stored even when the records are empty, so
                                        // the next footer pull is bounded by it.
                                        pageCount = bean.getData().getTotal();
                                        if (bean.getData().getRecords() != null
                                                && bean.getData().getRecords().size() > 0) {
                                            // initAdapter decides from pageNow whether these
                                            // records replace the list or extend it.
                                            initAdapter(bean.getData().getRecords());
                                            tvloading.setVisibility(View.GONE);
                                        } else {
                                            // An empty later page leaves the rows already shown
                                            // untouched. Only an empty first page shows the
                                            // no-data text.
                                            if (pageNow == 1) {
                                                tvloading.setVisibility(View.VISIBLE);
                                                tvloading.setText("暂无数据");
                                            }
                                        }
                                    } else {
                                        if (pageNow == 1) {
                                            tvloading.setVisibility(View.VISIBLE);
                                            tvloading.setText("暂无数据");
                                        }
                                    }
                                } else {
                                    if (pageNow == 1) {
                                        tvloading.setVisibility(View.VISIBLE);
                                        tvloading.setText("暂无数据");
                                    }
                                    // On an unsuccessful bean, the server's error text is shown,
                                    // and page 1 also gets the no-data text.
                                    AbToastUtil.showToast(mContext, bean.getError());
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the first one after initView, reloads from page 1 and rebuilds
        // the adapter.
        pageNow = 1;
        getlist();
    }

    @Override
    public void initView() {
        // Must be set before onResume calls getlist, which passes mContext to the HTTP client and
        // its toasts.
        mContext = this;
        pageNow = 1;
        application = (GlobalApplication) getApplication();
        User user = application.getUserBean();
        if (null != user) {
            userId = user.getId();
        }
        // Class id from the launching intent. It is sent with every list request.
        trainclassId = getIntent().getStringExtra("trainclass_id");
        TextView textView = (TextView) findViewById(R.id.topTextView);
        textView.setText("题库练习");
        findViewById(R.id.goback).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.trainclass_index_list);
        tvloading = (TextView) findViewById(R.id.train_timetable_loading);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.trainclass_index_refresh);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        // Local store for banks and questions. It is used to prepare list rows, save downloads and
        // clear banks.
        questionService = new QuestionSubjectService(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
        }
    }

    /**
     * Server records first pass through questionService.initQuestionBankList, and its result is
     * what the list shows.
     */
    private void initAdapter(List<QuestionBank> list) {
        List<QuestionBank> negetiveList = questionService.initQuestionBankList(list);
        if (pageNow == 1) {
            bankList = negetiveList;
            // A null result becomes an empty list, so the adapter and any later addAll have a list
            // to work on.
            if (bankList == null) {
                bankList = new ArrayList<QuestionBank>();
            }
            viewIds = new int[]{R.id.exam_praise_item_title, R.id.exam_praise_item_pra_type,
                    R.id.exam_praise_item_praisize, R.id.exam_praise_item_prainums,
                    R.id.exam_praise_item_pernum, R.id.exam_praise_item_price};
            adapter = new TrainClassQuestionAdapter(mContext, R.layout.trainclass_praictice_item,
                    viewIds, bankList);
            listView.setAdapter(adapter);
            // The selector, item-click listener and adapter are set only on page 1. Later pages
            // reuse them.
            listView.setSelector(mContext.getResources().getDrawable(R.drawable.gridview_nobg_selector));
            listView.setOnItemClickListener(this);
        } else {
            // Appending depends on bankList and adapter having been created by an earlier page-1
            // load.
            bankList.addAll(negetiveList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * "继续练习" opens the bank as it is. "重新练习" first calls clearQuestionBank with the bank id and
     * then opens it.
     */
    private void showDialog(final QuestionBank bank) {
        CustomDialog.Builder builder = new CustomDialog.Builder(TrainClassQuestionActivity.this);
        builder.setTitle("提示");
        builder.setPositiveButton("继续练习", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                gongQuestionBank(bank);
                alertDialog.dismiss();
            }
        });
        builder.setNegativeButton("重新练习", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                questionService.clearQuestionBank(bank.getId());
                gongQuestionBank(bank);
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The practice screen receives the trimmed bank name as "bankName" and the bank id as
     * "tiku_id".
     */
    private void gongQuestionBank(QuestionBank bank) {
        Intent intent = new Intent(TrainClassQuestionActivity.this, QuestionIndexActivity.class);
        intent.putExtra("bankName", StringHelper.toTrim(bank.getName()));
        intent.putExtra("tiku_id", bank.getId());
        startActivity(intent);
    }

    /*
     * 获取题库数据
     */
    private void getSubjectData(final QuestionBank bank, final String msg) {
        // The bank id goes to the server as "tiku_id". msg is the text shown in the progress
        // dialog while the request runs.
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(20 * 1000);
        AbRequestParams params = new AbRequestParams();
        params.put("tiku_id", bank.getId());
        mAbHttpUtil.post("https://www.train.example:10060/V2/examtraining/examtraining_queryExamQuestion",
                params, new AbStringHttpResponseListener() {

                    // 开始执行前
                    @Override
                    public void onStart() {
                        // The dialog is created here, before any other callback, so onFailure and
                        // onFinish can dismiss it.
                        dialog = ProgressDialog.show(mContext, "温馨提示", msg);
                    }

                    // 失败，调用
                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        dialog.dismiss();
                        AbToastUtil.showToast(mContext, error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }

                    // 获取数据成功会调用这里
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        QuestionSubjectBean bean = GsonUtils.fromJson(content,
                                QuestionSubjectBean.class);
                        if (null != bean && null != bean.getRows()) {
                            questionList = bean.getRows();
                            // Each question with a non-empty image string has it decoded from
                            // Base64 into bytes via setPic_. The string field is then emptied, so
                            // only the bytes are kept.
                            for (QuestionSubject info : questionList) {
                                String imageStream = info.getImg_stream();
                                if (!StringUtils.isEmpty(imageStream)) {
                                    // 将Base64图片流解码为字节数组
                                    byte[] bitmapArray = Base64.decode(imageStream);
                                    info.setImg_stream("");
                                    info.setPic_(bitmapArray);
                                }
                            }
                            // For a bank in status 2, the stored bank and its questions are
                            // deleted before the new questions are inserted, so old and new copies
                            // are not mixed.
                            if (bank.get_statuts() == 2) {
                                questionService.deleteQuestionBank(bank.getId());
                                questionService.deleteQuestionByTikuid(bank.getId());
                            }
                            // The bank record is added only when addQuestionSubject returns a
                            // positive count.
                            long result = questionService.addQuestionSubject(questionList);
                            if (result > 0) {
                                questionService.addQuestionBank(bank);
                            }
                        }
                        // The practice screen opens only after a successful download.
                        gongQuestionBank(bank);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes bankList directly because the adapter was built on that same list.
        final QuestionBank bank = bankList.get(position);
        // Status 0 downloads the bank. Status 1 asks whether to continue or restart. Status 2
        // downloads again and deletes the local bank and its questions once the new data has
        // arrived. Any other value does nothing.
        switch (bank.get_statuts()) {
            case 0:
                getSubjectData(bank, "正在加载题库......");
                break;
            case 1:
                showDialog(bank);
                break;
            case 2:
                getSubjectData(bank, "正在更新题库......");
                break;
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // A header pull always restarts at page 1, which makes initAdapter replace the list.
        pageNow = 1;
        getlist();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The page is raised before the request. getlist or onFailure lower it again if nothing
        // new is loaded.
        pageNow = pageNow + 1;
        getlist();
    }
}
