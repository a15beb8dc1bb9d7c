/*
 * Lets the user search question banks by title and open one to practise. Typing in the search box
 * posts the text for suggested keywords, which appear in a second list. Picking a suggestion or
 * pressing the keyboard's search key posts the title for matching banks, which appear in the main
 * list. Tapping a bank's start button either offers a continue-or-restart dialog, or wipes the
 * bank's local copy, downloads all its questions into QuestionSubjectService and then opens
 * QuestionIndexActivity through the handler. The isSearch flag and the shared ProgressDialog tie
 * these callbacks together.
 */
package com.brivovo.learningapp.activity.dingxi.activity;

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
import com.brivovo.examine.utils.CollectionUtils;
import com.brivovo.learningapp.activity.base.BaseActivity;
import com.brivovo.learningapp.activity.base.ContentView;
import com.brivovo.learningapp.activity.base.FastBaseAdapter;
import com.brivovo.learningapp.activity.dingxi.bean.DxQuestionBank;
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
public class DxAllQuestionBankSearchActivity extends BaseActivity {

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
    private QuestionSubjectService questionService;
    /**
     * Holds the rows of the last downloaded bank and is replaced on each successful download.
     */
    private List<QuestionSubject> questionList;
    /**
     * Read from the intent's "type" extra, defaulting to 1, and sent with every bank search.
     */
    private int type;
    private AbHttpUtil mAbHttpUtil;
    /**
     * Set false just before a suggestion is written into the search box, so the text change that
     * follows skips one keyword request; afterTextChanged then sets it back to true.
     */
    private boolean isSearch = true;
    private SearchAdapter mSearchAdapter = new SearchAdapter();
    private QuestionBankAdapter2 mRightItemAdapter = new QuestionBankAdapter2();
    /**
     * Created in getSubjectData's onStart and dismissed either by onFailure or by the handler.
     */
    private ProgressDialog dialog;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it after acting.
     */
    private CustomDialog alertDialog;

    /**
     * Created with the activity, so handleMessage runs on the thread that built it. Only what == 1
     * is acted on, and its obj must be a QuestionBank.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dialog.dismiss();
                QuestionBank bank = (QuestionBank) msg.obj;
                gongQuestionBank(bank);
            }

        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.questionService = new QuestionSubjectService(this);
        type = getIntent().getIntExtra("type", 1);
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(20000);
        mSearchEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Emptying the text only hides the clear icon; the suggestion list and the bank
                // list are left as they are.
                if (StringUtils.isEmpty(s.toString())) {
                    mClearIv.setVisibility(View.GONE);
                } else {
                    mClearIv.setVisibility(View.VISIBLE);
                    // Example: tapping the suggestion "x" sets isSearch false, setText fires this
                    // method with "x", and the else branch restores true without calling
                    // searchData.
                    if (isSearch) {
                        searchData(s.toString());
                    } else {
                        isSearch = true;
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The keyboard shows a search key; the listener below checks the same action.
        mSearchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result;
                // The search action is consumed even when the box is empty; in that case nothing
                // is requested and the keyboard stays open.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!StringUtils.isEmpty(mSearchEt.getText().toString())) {
                        getRightItemData(mSearchEt.getText().toString());
                        hideKeyboard();
                    }
                    result = true;
                } else {
                    result = false;
                }
                return result;
            }
        });
        //题库列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mRightItemAdapter);
        mRightItemAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener() {
            public void onItemClick(int itemId, int position) {
                if (itemId == R.id.begin_test_tv) {
                    QuestionBank bean = mRightItemAdapter.getItem(position);
                    int statuts = bean.get_statuts();
                    // Statuses 0 and 2 both delete the local bank row and its questions before
                    // downloading again, differing only in the progress text. Status 1 asks
                    // whether to continue, and any other status does nothing.
                    if (statuts == 0) {
                        questionService.deleteQuestionBank(bean.getId());
                        questionService.deleteQuestionByTikuid(bean.getId());
                        getSubjectData(bean, "正在加载题库......");
                    } else if (statuts == 1) {
                        showDialog(bean);
                    } else if (statuts == 2) {
                        questionService.deleteQuestionBank(bean.getId());
                        questionService.deleteQuestionByTikuid(bean.getId());
                        getSubjectData(bean, "正在更新题库......");
                    }
                }
            }
        });
        //搜索提示词
        mSearchRv.setLayoutManager(new LinearLayoutManager(this));
        mSearchRv.setAdapter(mSearchAdapter);
        mSearchAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener() {
            public void onItemClick(int itemId, int position) {
                // Must come before setText, because setText calls the TextWatcher's
                // afterTextChanged before it returns.
                isSearch = false;
                mSearchEt.setText(mSearchAdapter.getItem(position));
                getRightItemData(mSearchAdapter.getItem(position));
                mSearchRv.setVisibility(View.GONE);
            }
        });
    }


    //搜索补充内容
    private void searchData(String key) {
        // Posts the typed text as title. The reply must be a JSON array of strings, which replaces
        // the suggestion list when it is non-empty.
        AbRequestParams params = new AbRequestParams();
        params.put("title", key);
        mAbHttpUtil.post(
                "https://api.example:10060/V2/examtraining/examtraining_getKeyWord"
                , params
                , new AbStringHttpResponseListener() {
                    public void onFailure(int statusCode, String content, Throwable error) {
                        AbToastUtil.showToast(mContext, error.getMessage());
                    }

                    public void onFinish() {
                    }

                    public void onStart() {
                    }

                    public void onSuccess(int statusCode, String content) {
                        ViseLog.e(content);
                        try {
                            // Any parse failure, such as a reply that is not an array, lands in
                            // the catch and hides the list just as an empty result does.
                            List<String> commList = JSONArray.parseArray(content).toJavaList(String.class);
                            if (!CollectionUtils.isNullOrEmpty(commList)) {
                                mSearchAdapter.setDataFirst(commList);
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
                });
    }

    //获取题库问题
    private void getSubjectData(final QuestionBank bank, final String msg) {
        // Fetches every question of the bank by tiku_id and stores them locally; opening the bank
        // happens from onSuccess through the handler.
        AbRequestParams params = new AbRequestParams();
        params.put("tiku_id", bank.getId());
        this.mAbHttpUtil.post("https://api.example:10060/V2/examtraining/examtraining_queryExamQuestion", params, new AbStringHttpResponseListener() {
            public void onFailure(int statusCode, String content, Throwable error) {
                dialog.dismiss();
                AbToastUtil.showToast(mContext, error.getMessage());
            }

            public void onFinish() {
            }

            public void onStart() {
                // Shows the message chosen by the caller, which is the loading or the updating
                // text from the status branches.
                dialog = ProgressDialog.show(mContext, "温馨提示", msg);
            }

            public void onSuccess(int statusCode, String content) {
                QuestionSubjectBean subjectBean = GsonUtils.fromJson(content, QuestionSubjectBean.class);
                if (subjectBean != null && subjectBean.getRows() != null) {
                    questionList = subjectBean.getRows();
                    // Each question with a non-empty image string has it Base64-decoded into bytes
                    // stored through setPic_. The string is then blanked, so only the bytes are
                    // kept.
                    for (QuestionSubject questionSubject : questionList) {
                        String img = questionSubject.getImg_stream();
                        if (!StringUtils.isEmpty(img)) {
                            byte[] decoded = Base64.decode(img);
                            questionSubject.setImg_stream("");
                            questionSubject.setPic_(decoded);
                        }
                    }
                    // The bank itself is stored only when addQuestionSubject returns a positive
                    // count. If the reply has no rows, nothing is stored, but the message below
                    // still opens the bank.
                    long res = questionService.addQuestionSubject(questionList);
                    if (res > 0) {
                        questionService.addQuestionBank(bank);
                    }
                }
                // This is sent from onSuccess only. The handler both closes the dialog and opens
                // the bank.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = bank;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Passes the trimmed name as "bankName" and the id as "tiku_id" to QuestionIndexActivity.
     */
    private void gongQuestionBank(QuestionBank bank) {
        Intent intent = new Intent(this, QuestionIndexActivity.class);
        intent.putExtra("bankName", StringHelper.toTrim(bank.getName()));
        intent.putExtra("tiku_id", bank.getId());
        startActivity(intent);
    }

    private void showDialog(final QuestionBank bank) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否继续练习？");
        builder.setPositiveButton("继续练习", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                gongQuestionBank(bank);
                alertDialog.dismiss();
            }
        });
        builder.setNegativeButton("重新练习", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Restarting first calls clearQuestionBank for this bank id, then opens the bank
                // the same way as continuing.
                questionService.clearQuestionBank(bank.getId());
                gongQuestionBank(bank);
                alertDialog.dismiss();
            }
        });
        this.alertDialog = builder.create();
        this.alertDialog.show();
    }

    @OnClick({R.id.goback, R.id.clear_iv, R.id.back_tv})
    public void onViewClicked(View view) {
        // Handles the three ids bound for onViewClicked. clear_iv also empties the bank list, and
        // the empty text hides the clear icon through the watcher.
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.clear_iv:
                mSearchEt.setText("");
                mRightItemAdapter.clearData();
                break;
            case R.id.back_tv:
                hideKeyboard();
                break;
        }
    }

    //根据类型加载题库数据
    private void getRightItemData(String title) {
        AbRequestParams params = new AbRequestParams();
        // Always asks for the first page only, with an empty queTypeId and the current time as
        // update_time in yyyy-MM-dd HH:mm:ss form.
        params.put("pageNow", 1);
        params.put("type", type);
        params.put("queTypeId", "");
        params.put("title", title);
        params.put("update_time", AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        User userBean = ((GlobalApplication) getApplication()).getUserBean();
        // user_id is sent only when the application holds a logged-in user.
        if (userBean != null) {
            params.put("user_id", userBean.getId());
        }
        mAbHttpUtil.post("https://api.example:10090/questioinbankApi/homePage/postQuestion", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                AbToastUtil.showToast(mContext, error.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                ViseLog.e(content);
                DxQuestionBank bank = GsonUtils.fromJson(content, DxQuestionBank.class);
                // A null parse result or a missing data object counts as no results and takes the
                // empty branch.
                List<QuestionBank> comm = (bank != null && bank.getData() != null) ? bank.getData().getRecords() : null;
                if (!CollectionUtils.isNullOrEmpty(comm)) {
                    mSearchRv.setVisibility(View.GONE);
                    // The list shown is the one returned by initQuestionBankList, not the raw
                    // server records. The suggestion list is hidden only when banks were found.
                    List<QuestionBank> comm2 = questionService.initQuestionBankList(comm);
                    mRightItemAdapter.setDataFirst(comm2);
                    mNoDataTv.setVisibility(View.GONE);
                } else {
                    mRightItemAdapter.clearData();
                    mNoDataTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
