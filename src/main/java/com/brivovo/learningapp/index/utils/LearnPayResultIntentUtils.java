/*
 * Asks the server whether a learning resource counts as paid. When it does, it opens the detail
 * screen that matches the resource's type and finishes the current Activity. Video resources first
 * look for a local play history record. Without one, the last play position is fetched from the
 * server and copied into the Learn object before the video screen opens. Navigation casts the
 * stored Context to Activity, so that Context must be an Activity.
 */
package com.brivovo.learningapp.index.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.common.IntentTools;
import com.brivovo.common.bean.HavePayBean;
import com.brivovo.learningapp.activity.AudioDetailActivity;
import com.brivovo.learningapp.activity.DocDetailActivity;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.commonBean.LearnHistoryBean;
import com.brivovo.learningapp.dao.common.PlayHistoryService;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

/**
 * 学习结果跳转页面工具类
 *
 */
public class LearnPayResultIntentUtils {

    private Context mContext;

    /**
     * Requested again from AbHttpUtil.getInstance at the start of each request and then
     * overwritten here.
     */
    private AbHttpUtil mAbHttpUtil;

    /**
     * One instance for the whole process. It keeps the Context from the latest getInstance call,
     * and the Activity casts below use that Context.
     */
    private static LearnPayResultIntentUtils learnIntentUtils;

    /**
     * Each call replaces the stored Context with the one passed in.
     */
    public static LearnPayResultIntentUtils getInstance(Context context) {
        // The lock on LearnDataUtils.class is taken only while no shared instance exists yet; the
        // second null check stops two threads from both creating one.
        if (learnIntentUtils == null) {
            synchronized (LearnDataUtils.class) {
                if (learnIntentUtils == null) {
                    learnIntentUtils = new LearnPayResultIntentUtils(context);
                }
            }
        }
        learnIntentUtils.mContext = context;
        return learnIntentUtils;
    }

    /**
     * Because the constructor is public, separate instances can exist beside the shared one, each
     * with its own Context.
     */
    public LearnPayResultIntentUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Sends the resource id as resource_id in a GET request. Only a pay_statu of "1" moves on to
     * toLearnIntent; any other value or a rejected reply does nothing visible, and only a failed
     * request shows a toast.
     */
    public void IsFreeToLearnIntent(final Learn learn, final String user_id) {

        //实例化
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        //设置超时时间
        mAbHttpUtil.setTimeout(20000);
        //设置访问参数
        AbRequestParams params = new AbRequestParams();
        params.put("resource_id", learn.getId());
        final String url = "https://api.learnapp.example:10060/V2/payStatus/payStatus_isCheckLearnPay";
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            // 开始执行前
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {//访问成功的时候调用的函数
                if (OnSucessParamTool.onSucessResult(mContext, content)) {//页面接受成功
                    HavePayBean havePayBean = GsonUtils.fromJson(content, HavePayBean.class);
                    if (havePayBean != null) {
                        String pay_statu = StringHelper.toTrim(havePayBean.getPay_statu());
                        if (pay_statu.equals("1")) {
                            toLearnIntent(learn,user_id);
                        }
                    }
                }
            }

            // 执行完成后
            @Override
            public void onFinish() {
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                //显示错误信息
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }


    /**
     * “ 按资源类型跳转页面 ”
     */
    private void toLearnIntent(Learn learn, String user_id) {
        // Type 1 goes through the video path, 2 opens the audio screen and 3 the document screen;
        // any other type opens nothing and leaves the current screen in place.
        if (learn.getType() == 1) {
            redictToVideo(learn, user_id);
        } else if (learn.getType() == 2) {
            // The audio screen receives the id as learn_id, while the document screen receives it
            // as doc_id together with name_front as name.
            Intent intent = new Intent();
            intent.putExtra("learn_id", learn.getId());
            intent.setClass(mContext, AudioDetailActivity.class);
            // Each branch starts the new screen and then finishes the current one, so going back
            // skips the current screen.
            mContext.startActivity(intent);
            ((Activity) mContext).finish();
        } else if (learn.getType() == 3) {
            Intent intent = new Intent();
            String learn_id = learn.getId();
            String name_front = learn.getName_front();
            intent.putExtra("doc_id", learn_id);
            intent.putExtra("name", name_front);
            intent.setClass(mContext, DocDetailActivity.class);
            mContext.startActivity(intent);
            ((Activity) mContext).finish();
        }
    }

    /**
     * 跳转视频播放
     *
     * @param learn
     * @param user_id
     */
    private void redictToVideo(final Learn learn, final String user_id) {
        //1.判断数据库播放历史记录中是否存在
        PlayHistoryService service = new PlayHistoryService(mContext);
        //2.若数据库中有播放数据 则直接跳转到视频详情页面进行播放
        if (service.getPlayBean(user_id, learn.getId(), learn.getRes_id_()) != null) {
            // A local record found by user id, resource id and Res_id_ lets the video intent be
            // built at once without asking the server.
            Intent intent = IntentTools.getVideoIntentValue(mContext, learn, user_id);
            mContext.startActivity(intent);
            ((Activity) mContext).finish();
        } else {
            //3.若没有播放历史数据
            if (learn != null && !StringHelper.toTrim(user_id).equals("")) {
                //向后台系统请求播放位置，然后跳转到视频详情页面进行播放
                //实例化
                mAbHttpUtil = AbHttpUtil.getInstance(mContext);
                //设置超时时间
                mAbHttpUtil.setTimeout(20000);
                //设置访问参数
                AbRequestParams params = new AbRequestParams();
                // This request runs only when there is no local record, learn is not null and
                // user_id is not blank; otherwise nothing opens.
                params.put("learn_id", learn.getId());
                params.put("user_id", user_id);
                final String url = "https://api.learnapp.example:10060/V2/knowledge/knowledge_getLearnPostion";
                mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
                    // 开始执行前
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {//访问成功的时候调用的函数
                        if (OnSucessParamTool.onSucessResult(mContext, content)) {//页面接受成功
                            LearnHistoryBean learnHistoryBean = GsonUtils.fromJson(content, LearnHistoryBean.class);
                            if (learnHistoryBean != null) {
                                Learn learnHistoryBeanLearn = learnHistoryBean.getLearn();
                                if (learnHistoryBeanLearn != null) {
                                    // The fields are copied into the caller's Learn object,
                                    // changing it in place. A missing position becomes 0L, so
                                    // playback starts from the beginning.
                                    learn.setRes_id_(learnHistoryBeanLearn.getRes_id_());
                                    learn.setRes_url_(learnHistoryBeanLearn.getRes_url_());
                                    learn.setRes_name_(learnHistoryBeanLearn.getRes_name_());
                                    if (learnHistoryBeanLearn.getPosition_() != null) {
                                        learn.setPosition_(learnHistoryBeanLearn.getPosition_());
                                    } else {
                                        learn.setPosition_(0L);
                                    }
                                    learn.setSortnum_(learnHistoryBeanLearn.getSortnum_());
                                }
                                // The video screen opens even when the reply holds no learn entry;
                                // in that case the original Learn is used unchanged.
                                Intent intent = IntentTools.getVideoIntentValue(mContext, learn, user_id);
                                mContext.startActivity(intent);
                                ((Activity) mContext).finish();
                            }
                        }
                    }

                    // 执行完成后
                    @Override
                    public void onFinish() {
                    }

                    // 失败，调用
                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        //显示错误信息
                        AbToastUtil.showToast(mContext, error.getMessage());
                    }
                });
            }
        }
    }

}
