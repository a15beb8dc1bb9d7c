/*
 * Shows a paged, pull-to-refresh list of question banks for the category passed in the
 * "QUESTIONSTATION_ID" argument. Pages come from the server when a network is available and from
 * the local QuestionSubjectService store otherwise. A header refresh resets to page 1 with a new
 * timestamp, and a footer load moves currentPage forward. Both go through getStationBankList,
 * whose rows initQuestionBankAdapter either replaces (page 1) or appends. Tapping a bank routes on
 * its pay flag and status: it opens a TikuCustomView popup, downloads and stores the bank's
 * questions before opening QuestionIndexActivity through the handler, or asks whether to continue
 * or restart.
 */
package com.brivovo.exam.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.exam.adapter.QuestionBankAdapter;
import com.brivovo.exam.bean.QuestionBank;
import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.exam.bean.QuestionSubjectBean;
import com.brivovo.exam.bean.StationQuestionBean;
import com.brivovo.exam.dbservice.QuestionSubjectService;
import com.brivovo.exam.view.TikuCustomView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.kobjects.base64.Base64;

/**
 * 题库列表
 */
public class QuestionBankFragment extends Fragment implements
        AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {
    //下拉刷新视图
    private AbPullToRefreshView mAbPullToRefreshView = null;
    //列表
    private ListView listView;
    /**
     * Re-fetched from AbHttpUtil.getInstance before each request, so whatever it holds here is
     * replaced on every call.
     */
    private AbHttpUtil mAbHttpUtil;
    //全局变量
    private GlobalApplication application;
    /**
     * user_id stays null when the application has no logged-in user, and is then sent as a null
     * "user_id" parameter.
     */
    private String user_id, type_id;
    //分页
    private int currentPage = 1;
    /**
     * pageCount is 0 until the first successful response, so only page 1 can be requested before
     * then.
     */
    private int pageCount = 0;
    private TextView resultTextView;
    //dialog
    private ProgressDialog dialog;
    /**
     * Sent as update_time for every page of one listing, and replaced only by a header refresh, so
     * load-more pages are queried against the same timestamp as page 1.
     */
    private String currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
    /**
     * View ids inside exam_praictice_item that QuestionBankAdapter fills for each row.
     */
    private int[] viewIds;
    private List<QuestionBank> bankList;
    private QuestionBankAdapter bankAdapter;
    private QuestionSubjectService questionService;
    private List<QuestionSubject> questionList;
    private CustomDialog alertDialog;

    /**
     * Receives message 1 from getSubjectData's onFinish with the bank in obj, closes the download
     * progress dialog and opens the bank's index screen. The no-argument Handler binds to the
     * looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dialog.dismiss();
                QuestionBank questionBank = (QuestionBank) msg.obj;
                gongQuestionBank(questionBank);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateAndSetupView(inflater, container, savedInstanceState, R.layout.activity_exam_question_bank_fragment);
    }

    /**
     * Inflates without attaching to the container, as a fragment's root view must be returned
     * unattached, then reads arguments and wires the views before returning.
     */
    private View inflateAndSetupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
        View view = inflater.inflate(layoutId, container, false);

        super.onCreate(savedInstanceState);
        initObject();
        initView(view);
        return view;
    }

    private void initObject() {
        // The fragment must be created with an arguments bundle; without one, getArguments returns
        // null and the next line throws.
        Bundle bundle = getArguments();
        type_id = bundle.getString("QUESTIONSTATION_ID");
        application = ((GlobalApplication) getActivity().getApplication());
        User userBean = application.getUserBean();
        if (userBean != null) {
            user_id = userBean.getId();
        }
        questionService = new QuestionSubjectService(getActivity());
        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
    }

    private void initView(View view) {
        mAbPullToRefreshView = view.findViewById(R.id.question_interest_refresh);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        listView = view.findViewById(R.id.exam_praise_list);

        resultTextView = view.findViewById(R.id.question_bank_no_data);
        resultTextView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts again from page 1, so returning from a bank screen reloads the first
        // page, and a saved-state list is not kept.
        currentPage = 1;
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            List<QuestionBank> list = questionService.queryBanksByType(type_id);
            initQuestionBankAdapter(currentPage, list);
        } else {
            getStationBankList(currentPage, currentTime, type_id);
        }
    }

    /**
     * 获取题库列表
     *
     * @param pageNow    请求页
     * @param updateTime 当前时间
     * @param type       题库分类
     */
    private void getStationBankList(int pageNow, String updateTime, String type) {
        // Blocks requests past the last known page. For example, with pageCount 3 a footer load
        // raises currentPage to 4, 4 > 3, so it drops back to 3, shows a "no more" toast and ends
        // the footer spinner. Page 1 is never blocked.
        if (currentPage > pageCount && currentPage != 1) {
            currentPage--;
            AbToastUtil.showToast(getActivity(), "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        this.mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        // Twenty-second timeout, in milliseconds, for this and later calls on the shared instance.
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("pageNow", pageNow + "");
        params.put("update_time", updateTime);
        params.put("type", type);
        params.put("user_id", user_id);
        mAbHttpUtil.get("https://api.exam.example:10060/V2/examtraining/examtraining_queryQuestionList", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, String s) {
                // If the body does not parse, both the list and pageCount are left as they were.
                StationQuestionBean questionBean = GsonUtils.fromJson(s, StationQuestionBean.class);
                if (questionBean != null) {
                    List<QuestionBank> banks = questionBean.getRows();
                    // An empty page shows the no-data text while keeping any rows already listed,
                    // which also happens for a later page that comes back empty.
                    if (banks != null && banks.size() > 0) {
                        resultTextView.setVisibility(View.GONE);
                        initQuestionBankAdapter(pageNow, banks);
                    } else {
                        resultTextView.setText("暂无相关内容");
                        resultTextView.setVisibility(View.VISIBLE);
                    }
                    // Stored after every successful parse and used by the guard at the top of the
                    // next call.
                    pageCount = questionBean.getPageCount();
                }
            }

            @Override
            public void onFinish() {
                // Page 1 is requested by onResume or a header refresh, so its header spinner is
                // stopped; any other page came from a footer load.
                if (pageNow == 1) {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                mAbPullToRefreshView.onHeaderRefreshFinish();
                // Rolls currentPage back only if it still points at the failed page, so a header
                // refresh that reset it to 1 meanwhile is not undone. For example, if page 3 fails
                // while currentPage is 3, currentPage becomes 2.
                if (pageNow > 1 && currentPage == pageNow) {
                    currentPage = pageNow - 1;
                }
                AbToastUtil.showToast(getActivity(), throwable.getMessage());
            }
        });
    }

    private void initQuestionBankAdapter(int pageNow, List<QuestionBank> banks) {
        // Rows pass through questionService.initQuestionBankList first. Page 1 builds a fresh
        // adapter over that list, using an empty list when it is null. Later pages append to
        // bankList, which must already exist from a page 1 load.
        List<QuestionBank> banksInital = questionService.initQuestionBankList(banks);
        if (pageNow == 1) {
            bankList = banksInital;
            if (bankList == null) {
                bankList = new ArrayList<>();
            }
            viewIds = new int[]{R.id.exam_praise_item_title, R.id.exam_praise_item_pra_type,
                    R.id.exam_praise_item_praisize, R.id.exam_praise_item_prainums, R.id.exam_praise_item_pernum,
                    R.id.exam_praise_item_price};
            bankAdapter = new QuestionBankAdapter(getActivity(), R.layout.exam_praictice_item, viewIds, bankList);
            listView.setAdapter(bankAdapter);
            listView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
            listView.setOnItemClickListener(this);
        } else {
            bankList.addAll(banksInital);
            bankAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final QuestionBank bank = bankList.get(position);
        // Pay flag 1 routes on status: 0 downloads the bank, 1 offers continue or restart, and 2
        // downloads it again. Pay flag 2 opens a popup anchored to the list. Any other flag or
        // status does nothing.
        if (bank.getIspay_() == 1) {
            switch (bank.get_statuts()) {
                case 0:
                    getSubjectData(bank, "正在加载题库......");
                    break;
                case 1:
                    showDialog(bank);
                    break;
                case 2:
                    // Status 2 downloads the bank again; its old row and questions are removed
                    // once the new data has arrived.
                    getSubjectData(bank, "正在更新题库......");
                    break;
            }
        } else if (bank.getIspay_() == 2) {
            TikuCustomView customView = new TikuCustomView(getActivity(), bank, listView);
            customView.getConfirmPopuwindow();
        }
    }

    /**
     * 跳转至题库首页
     */
    private void gongQuestionBank(QuestionBank questionBank) {
        // QuestionIndexActivity reads these two extras as the title and the bank id it passes on
        // to every practice screen.
        Intent intent = new Intent(getActivity(), QuestionIndexActivity.class);
        intent.putExtra("bankName", StringHelper.toTrim(questionBank.getName()));
        intent.putExtra("tiku_id", questionBank.getId());
        startActivity(intent);
    }

    /**
     * "Continue" keeps local progress, while "restart" first clears the bank's stored progress
     * through clearQuestionBank. alertDialog is kept in a field so the button lambdas can dismiss
     * it.
     */
    private void showDialog(final QuestionBank bank) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("提示");
        //设置你的操作事项
        builder.setPositiveButton("继续练习", (dialog, which) -> {
            gongQuestionBank(bank);
            alertDialog.dismiss();
        });
        builder.setNegativeButton("重新练习", (dialog, which) -> {
            questionService.clearQuestionBank(bank.getId());
            gongQuestionBank(bank);
            alertDialog.dismiss();
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 获取题目详细信息
     *
     * @param bank 题库
     */
    private void getSubjectData(final QuestionBank bank, final String msg) {
        this.mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        // Only the bank id is posted; the response carries all of that bank's questions.
        params.put("tiku_id", bank.getId());
        this.mAbHttpUtil.post("https://api.exam.example:10060/V2/examtraining/examtraining_queryExamQuestion", params, new AbStringHttpResponseListener() {
            // failed is set only in onFailure, so onFinish can tell a failed request from a
            // finished one.
            private boolean failed;
            @Override
            public void onStart() {
                // The dialog goes into the shared field so the handler (success path) or onFailure
                // can dismiss it.
                dialog = ProgressDialog.show(getActivity(), "温馨提示", msg);
            }

            @Override
            public void onSuccess(int i, String content) {
                QuestionSubjectBean questionSubjectBean = GsonUtils.fromJson(content, QuestionSubjectBean.class);
                if (questionSubjectBean != null && questionSubjectBean.getRows() != null) {
                    questionList = questionSubjectBean.getRows();
                    for (QuestionSubject subject : questionList) {
                        String imgStream = subject.getImg_stream();
                        if (!StringUtils.isEmpty(imgStream)) {
                            // Each Base64 image is decoded into pic_ bytes, and the text form is
                            // blanked so only the bytes are stored.
                            byte[] decode = Base64.decode(imgStream);
                            subject.setImg_stream("");
                            subject.setPic_(decode);
                        }
                    }
                    // For a status-2 bank, the old bank row and its questions are deleted before
                    // the new ones are inserted, so the two sets do not mix.
                    if (bank.get_statuts() == 2) {
                        questionService.deleteQuestionBank(bank.getId());
                        questionService.deleteQuestionByTikuid(bank.getId());
                    }
                    // The bank row is saved only when addQuestionSubject returns a positive
                    // result, so a bank with no stored questions is not recorded.
                    long flag = questionService.addQuestionSubject(questionList);
                    if (flag > 0) {
                        questionService.addQuestionBank(bank);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Posted from onFinish, so the index screen opens only when the download did not
                // fail.
                if (failed) {
                    return;
                }
                // This message is also posted when the body parsed to nothing, so the index screen
                // can open for a bank whose questions were not saved.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = bank;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                failed = true;
                dialog.dismiss();
                AbToastUtil.showToast(getActivity(), throwable.getMessage());
            }
        });
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadMoreTask();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshTask();
    }

    private void refreshTask() {
        // A header refresh restarts from page 1 and takes a fresh timestamp, which later footer
        // loads reuse.
        currentPage = 1;
        currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        getStationBankList(currentPage, currentTime, type_id);
    }

    private void loadMoreTask() {
        // Incremented before the request; the guard in getStationBankList or its onFailure undoes
        // this when the page cannot be loaded.
        currentPage++;
        getStationBankList(currentPage, currentTime, type_id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onResume loads page 1, which builds a new adapter before any append can use
        // this field.
        bankAdapter = null;
    }
}
