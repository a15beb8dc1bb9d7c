/*
 * Lets the user look up question banks by keyword, download a chosen bank's questions into local
 * storage, and open it for practice. Typing in the search box posts the text for keyword
 * suggestions, which are shown in mSearchRv. Pressing the search key or tapping a suggestion
 * fetches the matching banks into mRecyclerView. Tapping a bank's start button either downloads
 * its questions through getSubjectData, whose completion goes through handler to gongQuestionBank,
 * or asks whether to continue or restart, depending on the bank's status. The progress dialog, the
 * isSearch flag and questionList are fields shared by these callbacks.
 */
package com.brivovo.examine.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.alibaba.fastjson.JSONArray;
import com.brivovo.exam.activity.QuestionIndexActivity;
import com.brivovo.exam.bean.QuestionBank;
import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.exam.bean.QuestionSubjectBean;
import com.brivovo.exam.dbservice.QuestionSubjectService;
import com.brivovo.examine.adapter.QuestionBankAdapter2;
import com.brivovo.examine.adapter.SearchAdapter;
import com.brivovo.examine.utils.CJSON;
import com.brivovo.examine.utils.CollectionUtils;
import com.brivovo.learningapp.activity.base.BaseActivity;
import com.brivovo.learningapp.activity.base.ContentView;
import com.brivovo.learningapp.activity.base.FastBaseAdapter;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.StringHelper;
import com.vise.log.ViseLog;

import java.util.List;

import org.kobjects.base64.Base64;

@ContentView(R.layout.all_question_bank_search_activity)
public class AllQuestionBankSearchActivity extends BaseActivity {

    @BindView(R.id.goback)
    ImageView mGoback;
    @BindView(R.id.search_et)
    EditText mSearchEt;
    @BindView(R.id.clear_iv)
    ImageView mClearIv;
    @BindView(R.id.back_tv)
    TextView mBackTv;
    @BindView(com.xuexiang.xui.R.id.top)
    RelativeLayout mTop;
    @BindView(R.id.no_data_tv)
    TextView mNoDataTv;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_rv)
    RecyclerView mSearchRv;

    private AbHttpUtil mAbHttpUtil;
    private CustomDialog alertDialog;// 温馨提示框
    /**
     * Created in getSubjectData's onStart and dismissed either by its onFailure or by handler, so
     * both of them expect it to have been shown first.
     */
    private ProgressDialog dialog;
    /**
     * When false, the next non-empty text change skips the suggestion request and sets the flag
     * back to true. Only a suggestion tap sets it false.
     */
    private boolean isSearch = true;
    private SearchAdapter mSearchAdapter = new SearchAdapter();
    private QuestionBankAdapter2 mRightItemAdapter = new QuestionBankAdapter2();  // 分组RV右侧
    /**
     * Holds the rows of the latest question download and is replaced on each response that has
     * rows.
     */
    private List<QuestionSubject> questionList;
    private QuestionSubjectService questionService;
    /**
     * The no-argument Handler runs on the looper of the thread that created the activity. Message
     * what=1 closes the progress dialog and opens the bank passed as obj, and no other what value
     * is handled.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    QuestionBank qb = (QuestionBank) msg.obj;
                    gongQuestionBank(qb);

                    break;
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        questionService = new QuestionSubjectService(this);
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(20000);

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box only hides the clear icon; it sends no request and leaves both
                // lists as they are.
                if (StringUtils.isEmpty(s.toString())) {
                    mClearIv.setVisibility(View.GONE);
                } else {
                    mClearIv.setVisibility(View.VISIBLE);
                    // Example: tapping the suggestion "abc" sets isSearch to false, and setText
                    // then fires this watcher with "abc". The watcher resets the flag to true and
                    // sends no request, so the next typed character requests suggestions again.
                    if (!isSearch) {
                        isSearch = true;
                        return;
                    }
                    // Sends one suggestion request per change, carrying the whole current text.
                    searchData(mSearchEt.getText().toString());
                }
            }
        });
        //回车键设置搜索
        mSearchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!StringUtils.isEmpty(mSearchEt.getText().toString())) {
                        /**获取题库数据*/
                        getRightItemData(mSearchEt.getText().toString());
                        hideKeyboard();
                    }
                    // The search action is consumed even when the text is empty, so the keyboard's
                    // default handling does not run; other actions return false.
                    return true;
                }
                return false;
            }
        });


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));//设置recyclerview的布局方式为竖向布局
        mRecyclerView.setAdapter(mRightItemAdapter);//设置recyclerview适配器
        mRightItemAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener() {
            @Override
            public void onItemClick(int itemId, int position) {
                switch (itemId) {
                    case R.id.begin_test_tv:  //开始做题

                        QuestionBank qb = mRightItemAdapter.getItem(position);
                        // For 0 and 2, the local bank and its questions are deleted and downloaded
                        // again (for 2 only once the new data has arrived); only the dialog text
                        // differs. 1 asks whether to continue or restart. Any other value does nothing.
                        switch (qb.get_statuts()) {
                            case 0:
                                questionService.deleteQuestionBank(qb.getId());
                                questionService.deleteQuestionByTikuid(qb.getId());

                                getSubjectData(qb, "正在加载题库......");


                                break;
                            case 1:
                                showDialog(qb);

                                break;
                            case 2:

                                getSubjectData(qb, "正在更新题库......");

                                break;
                        }
                        break;
                }
            }
        });


        mSearchRv.setLayoutManager(new LinearLayoutManager(this));//设置recyclerview的布局方式为竖向布局
        mSearchRv.setAdapter(mSearchAdapter);//设置recyclerview适配器
        mSearchAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener() {
            @Override
            public void onItemClick(int itemId, int position) {
                isSearch = false;
                // setText triggers afterTextChanged, which sees isSearch as false and skips the
                // suggestion request for the chosen keyword.
                mSearchEt.setText(mSearchAdapter.getItem(position));

                getRightItemData(mSearchAdapter.getItem(position));
                // Hides the suggestion list at once; getRightItemData hides it again only when
                // rows arrive.
                mSearchRv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 搜索数据
     */
    private void searchData(String title) {
        // Sends the text as title and expects a JSON array of strings. A non-empty array replaces
        // the suggestions and shows the list, while an empty array or content that fails to parse
        // clears and hides it.
        AbRequestParams params = new AbRequestParams();
        params.put("title", title);
        mAbHttpUtil.post("https://exam.example:10060/V2/examtraining/examtraining_getKeyWord", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                ViseLog.e(content);
                try {
                    List<String> arrayResult = JSONArray.parseArray(content).toJavaList(String.class);
                    if (!CollectionUtils.isNullOrEmpty(arrayResult)) {
                        mSearchAdapter.setDataFirst(arrayResult);
                        mSearchRv.setVisibility(View.VISIBLE);
                    } else {
                        mSearchAdapter.clearData();
                        mSearchRv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mSearchAdapter.clearData();
                    mSearchRv.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // A failed request only shows the error message, and the suggestion list keeps its
                // previous contents.
                AbToastUtil.showToast(mContext, error.getMessage());
            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * 获取题库題目数据
     */
    private void getSubjectData(QuestionBank info, String title) {

        // Downloads every question of the bank by its id, stores the questions and the bank
        // locally, then opens the bank. The title argument is the progress dialog's message.
        AbRequestParams params = new AbRequestParams();
        params.put("tiku_id", info.getId());
        mAbHttpUtil.post("https://exam.example:10060/V2/examtraining/examtraining_queryExamQuestion", params, new AbStringHttpResponseListener() {
            // Belongs to this request's listener only; onFailure sets it so that onFinish, when it
            // runs afterwards, does not open the bank.
            private boolean failed;
            @Override
            public void onStart() {
                dialog = ProgressDialog.show(mContext, "温馨提示", title);
            }

            @Override
            public void onSuccess(int statusCode, String content) {

                QuestionSubjectBean result = GsonUtils.fromJson(content, QuestionSubjectBean.class);
                // A null response or one without rows stores nothing, yet onFinish still posts the
                // message that opens the bank.
                if (result != null && result.getRows() != null) {
                    questionList = result.getRows();

                    for (QuestionSubject bean : questionList) {
                        // 1.判断当前图片是否为null
                        String str = bean.getImg_stream();
                        if (!StringUtils.isEmpty(str)) {
                            //2.将base64String 转成byte[]
                            byte[] bb = Base64.decode(str);
                            // The decoded picture moves into pic_ and the Base64 text is blanked,
                            // so only the bytes are kept with the stored question.
                            bean.setImg_stream("");
                            bean.setPic_(bb);
                        }
                    }

                    // For status 2, the old local copy is deleted only here, after a response with
                    // rows has arrived. An update that fails or returns no rows therefore leaves
                    // the old copy in place.
                    if (info.get_statuts() == 2) {
                        questionService.deleteQuestionBank(info.getId());
                        questionService.deleteQuestionByTikuid(info.getId());
                    }
                    long ss = questionService.addQuestionSubject(questionList);
                    // The bank record is added only when addQuestionSubject returns a value above
                    // zero.
                    if (ss > 0) {
                        questionService.addQuestionBank(info);
                    }
                }
            }


            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                failed = true;
                // The dialog is dismissed here because onFinish returns early after a failure and
                // the handler never runs.
                dialog.dismiss();
                AbToastUtil.showToast(mContext, error.getMessage());
            }

            @Override
            public void onFinish() {

                if (failed) {
                    return;
                }
                // Opening the bank goes through handler with what=1 and the bank as obj, where the
                // progress dialog is also dismissed.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = info;
                handler.sendMessage(msg);

            }

        });
    }

    private void gongQuestionBank(QuestionBank qb){
        Intent intent = new Intent(this, QuestionIndexActivity.class);
        // QuestionIndexActivity receives the trimmed bank name as bankName and the bank id as
        // tiku_id.
        intent.putExtra("bankName", StringHelper.toTrim(qb.getName()));
        intent.putExtra("tiku_id", qb.getId());
        startActivity(intent);
    }

    /**
     * 显示温馨提示框
     */
    private void showDialog(QuestionBank qb) {
        // Each call builds a new dialog and stores it in alertDialog, so the button listeners can
        // dismiss it.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否继续练习？");
        builder.setPositiveButton("继续练习", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                gongQuestionBank(qb);
                alertDialog.dismiss();

            }
        });
        builder.setNegativeButton("重新练习", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Restart calls clearQuestionBank for this bank id before opening it, whereas
                // continue opens it unchanged.
                questionService.clearQuestionBank(qb.getId());
                gongQuestionBank(qb);
                alertDialog.dismiss();

            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    @OnClick({R.id.goback, R.id.clear_iv, R.id.back_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.clear_iv:
                // Setting empty text runs the watcher, which hides the clear icon. The bank list
                // is emptied, but mNoDataTv and the suggestion list keep their visibility.
                mSearchEt.setText("");
                mRightItemAdapter.clearData();
                break;
            case R.id.back_tv:
                // Only hides the keyboard; the screen stays open.
                hideKeyboard();

                break;
        }
    }

    /**
     * 获取题库数据
     */
    private void getRightItemData(String title) {

        AbRequestParams params = new AbRequestParams();
        // Always asks for page 1 with an empty type. update_time is the current time formatted as
        // yyyy-MM-dd HH:mm:ss, and user_id is sent only when getUserBean returns a user.
        params.put("pageNow", 1);
        params.put("type", "");
        params.put("title", title);
        params.put("update_time", AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        User user= ((GlobalApplication) getApplication()).getUserBean();
        if(user!=null) params.put("user_id", user.getId());

        mAbHttpUtil.get("https://exam.example:10060/V2/examtraining/examtraining_queryQuestionList", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                ViseLog.e(content);

                List<QuestionBank> rows = CJSON.getRowsArray(content, QuestionBank.class);
                if (!CollectionUtils.isNullOrEmpty(rows)) {
                    mSearchRv.setVisibility(View.GONE);

                    // The list returned by initQuestionBankList, not rows itself, feeds the
                    // adapter. Its items supply the status that the start button checks.
                    List<QuestionBank> qList = questionService.initQuestionBankList(rows);
                    mRightItemAdapter.setDataFirst(qList);
                    mNoDataTv.setVisibility(View.GONE);
                } else {
                    // An empty or unparsed response clears the bank list and shows the no-data
                    // text.
                    mRightItemAdapter.clearData();
                    mNoDataTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // A failed request only shows the error message, and the lists stay as they were.
                AbToastUtil.showToast(mContext, error.getMessage());
            }

        });
    }

}
