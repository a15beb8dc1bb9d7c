/*
 * Requests pages of learning items filed under a second-level knowledge category and passes the
 * parsed result to a caller's Handler. All three methods follow one flow. They skip the request if
 * kng_id is blank, then build the paging parameters and send it. On a response accepted by
 * OnSucessParamTool, they post a Message with what 3 and the bean under "learnBean". On failure, a
 * toast shows the error message. Both the failure and finish callbacks close the refresh and
 * load-more states of the caller's pull-to-refresh view. The methods differ in the widget they
 * stop, and the last one also differs in endpoint, HTTP method and result bean.
 */
package com.brivovo.learningapp.index.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.activity.dingxi.bean.DxRelateLearnBean;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.commonBean.RelateLearnBean;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class LearnHttpUtils {

    /**
     * The response callbacks read this field when they run. If a getInstance call rebinds it
     * before a response arrives, the newer Context is the one that shows the toast and checks the
     * result.
     */
    private Context mContext;
    /**
     * Replaced with AbHttpUtil.getInstance on each request and given the timeout just before
     * sending.
     */
    private AbHttpUtil mAbHttpUtil;
    private static LearnHttpUtils learnHttpUtils;

    public static LearnHttpUtils getInstance(Context mContext) {
        if (learnHttpUtils == null) {
            // Locks on LearnDataUtils.class, shared with the other singletons in this package.
            // Each call rebinds the Context it is given.
            synchronized(LearnDataUtils.class) {
                if (learnHttpUtils == null) {
                    learnHttpUtils = new LearnHttpUtils(mContext);
                }
            }
        }
        // This runs outside the lock, so when concurrent callers pass different Contexts,
        // whichever wrote last is kept.
        learnHttpUtils.mContext = mContext;
        return learnHttpUtils;
    }

    public LearnHttpUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 查询二级知识分类下的培训
     * @param pageNow
     * @param kng_id
     * @param orderBy
     * @param user_id
     */
    public void initTwoKnowledgeLearnList(int pageNow, String kng_id, String orderBy, String user_id, final List<Learn> indexLearnList, final AbPullToRefreshView mAbPullToRefreshView, final Handler mHandler) {
        // A blank kng_id sends nothing and triggers no callback, so this method does not finish
        // the caller's refresh view.
        if (!StringHelper.toTrim(kng_id).equals("")) {
            this.mAbHttpUtil = AbHttpUtil.getInstance(this.mContext);
            this.mAbHttpUtil.setTimeout(20000);

            AbRequestParams params = new AbRequestParams();
            params.put("orderBy", orderBy);
            params.put("kng_id", kng_id);
            // pageNow is sent as text, so page 2 becomes "2". currentTime is the request moment
            // taken from DateHelper.
            params.put("pageNow", pageNow + "");
            params.put("currentTime", DateHelper.getCurrentTime());
            params.put("user_id", user_id);

            this.mAbHttpUtil.get("https://www.learnapp.example:10060/V2/knowledgeType/knowledgeType_queryLearnListBySecond",
                    params, new AbStringHttpResponseListener() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            // Parsing happens only when OnSucessParamTool accepts the response,
                            // and a rejected response posts no message.
                            if (OnSucessParamTool.onSucessResult(mContext, content)) {
                                RelateLearnBean learnBean = GsonUtils.fromJson(content,
                                        RelateLearnBean.class);

                                if (learnBean != null) {
                                    // The bean is stored with putSerializable, so RelateLearnBean
                                    // must stay Serializable for this to compile.
                                    Bundle data = new Bundle();
                                    data.putSerializable("learnBean", learnBean);

                                    Message msg = new Message();
                                    msg.setData(data);
                                    // The receiving Handler identifies this result by what 3 and
                                    // reads it back under the key learnBean.
                                    msg.what = 3;
                                    // sendMessage queues the message on the Handler's Looper, so
                                    // handling happens there rather than inside this callback.
                                    mHandler.sendMessage(msg);

                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String content, Throwable error) {
                            // 显示toast
                            AbToastUtil.showToast(mContext, error.getMessage());
                            // Both the header refresh and the footer load are ended, since either
                            // one may have started this page request.
                            mAbPullToRefreshView.onHeaderRefreshFinish();
                            mAbPullToRefreshView.onFooterLoadFinish();
                        }

                        @Override
                        public void onFinish() {
                            // Done again here because onFinish also covers successful responses,
                            // and the success handler does not touch the view.
                            mAbPullToRefreshView.onHeaderRefreshFinish();
                            mAbPullToRefreshView.onFooterLoadFinish();
                        }

                    });
        }
    }

    public void initTwoKnowledgeLearnList1(int pageNow, String kng_id, String orderBy, String user_id, final List<Learn> indexLearnList, final SmartRefreshLayout mSmartRefresh, final Handler mHandler) {
        // Sends the same request and posts the same message as initTwoKnowledgeLearnList. The only
        // difference is that the view it stops is a SmartRefreshLayout.
        if (!StringHelper.toTrim(kng_id).equals("")) {
            this.mAbHttpUtil = AbHttpUtil.getInstance(this.mContext);
            this.mAbHttpUtil.setTimeout(20000);

            AbRequestParams params = new AbRequestParams();
            params.put("orderBy", orderBy);
            params.put("kng_id", kng_id);
            params.put("pageNow", pageNow + "");
            params.put("currentTime", DateHelper.getCurrentTime());
            params.put("user_id", user_id);

            this.mAbHttpUtil.get("https://www.learnapp.example:10060/V2/knowledgeType/knowledgeType_queryLearnListBySecond",
                    params, new AbStringHttpResponseListener() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            if (OnSucessParamTool.onSucessResult(mContext, content)) {
                                RelateLearnBean learnBean = GsonUtils.fromJson(content,
                                        RelateLearnBean.class);

                                if (learnBean != null) {
                                    Bundle data = new Bundle();
                                    data.putSerializable("learnBean", learnBean);

                                    Message msg = new Message();
                                    msg.setData(data);
                                    msg.what = 3;
                                    mHandler.sendMessage(msg);

                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String content, Throwable error) {
                            // 显示toast
                            AbToastUtil.showToast(mContext, error.getMessage());
                            // Ends both refresh and load-more on the SmartRefreshLayout, whichever
                            // one was active.
                            mSmartRefresh.finishRefresh();
                            mSmartRefresh.finishLoadMore();
                        }

                        @Override
                        public void onFinish() {
                            // Also ends them after success, because the success handler leaves the
                            // layout untouched.
                            mSmartRefresh.finishRefresh();
                            mSmartRefresh.finishLoadMore();
                        }

                    });
        }
    }

    /**
     * Targets a separate endpoint: it sends by POST, omits orderBy and parses DxRelateLearnBean.
     * The blank kng_id check and the finish handling are unchanged.
     */
    public void initDxTwoKnowledgeLearnList1(int pageNow, String kng_id, String orderBy, String user_id, final List<Learn> indexLearnList, final SmartRefreshLayout mSmartRefresh, final Handler mHandler) {
        if (!StringHelper.toTrim(kng_id).equals("")) {
            this.mAbHttpUtil = AbHttpUtil.getInstance(this.mContext);
            this.mAbHttpUtil.setTimeout(20000);

            AbRequestParams params = new AbRequestParams();
            params.put("kng_id", kng_id);
            params.put("pageNow", pageNow + "");
            params.put("currentTime", DateHelper.getCurrentTime());
            params.put("user_id", user_id);

            this.mAbHttpUtil.post("https://www.learnapp.example:10090/questioinbankApi/homePage/queryLearnListBySecond",
                    params, new AbStringHttpResponseListener() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            if (OnSucessParamTool.onSucessResult(mContext, content)) {
                                // The result type differs from the other two methods, yet the
                                // Handler still receives what 3 and key learnBean, so the receiver
                                // must expect a DxRelateLearnBean from this call.
                                DxRelateLearnBean learnBean = GsonUtils.fromJson(content,
                                        DxRelateLearnBean.class);

                                if (learnBean != null) {
                                    Bundle data = new Bundle();
                                    // DxRelateLearnBean must also be Serializable for
                                    // putSerializable to compile.
                                    data.putSerializable("learnBean", learnBean);

                                    Message msg = new Message();
                                    msg.setData(data);
                                    msg.what = 3;
                                    mHandler.sendMessage(msg);

                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String content, Throwable error) {
                            // 显示toast
                            AbToastUtil.showToast(mContext, error.getMessage());
                            mSmartRefresh.finishRefresh();
                            mSmartRefresh.finishLoadMore();
                        }

                        @Override
                        public void onFinish() {
                            // Runs after both success and failure, so the layout is always
                            // released once a request that was actually sent completes.
                            mSmartRefresh.finishRefresh();
                            mSmartRefresh.finishLoadMore();
                        }

                    });
        }
    }

}
