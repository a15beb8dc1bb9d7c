/*
 * Starts an Alipay payment for one order and follows it to a result screen. payV2 posts the order
 * id to the server, and the returned order string goes to the Alipay SDK's PayTask on a background
 * thread. The SDK result comes back to the main thread through mHandler. On status "9000" the
 * order detail is fetched through OrderDetailServer, and mDetailHttpListener opens
 * PayResultActivity once the server reports a trade status other than WAIT_BUYER_PAY. On any other
 * status the optional failure listener is called. mContext is cast to Activity for PayTask and
 * startActivityForResult, so it has to be an Activity.
 */
package com.brivovo.exam.httpservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.alipay.sdk.app.PayTask;
import com.brivovo.learningapp.person.order.activity.OrderDetailActivity;
import com.brivovo.learningapp.person.order.activity.PayResultActivity;
import com.brivovo.learningapp.person.order.bean.Orders;
import com.brivovo.learningapp.person.order.httpserver.OrderDetailServer;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.Map;

/**
 * 调用支付宝接口
 *
 */

public class AlipayService {

    /**
     * Tags the message that the payment thread posts; handleMessage acts only on this value and
     * ignores every other one.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Cast to Activity in the payment thread and in postComplete, so passing a non-Activity
     * context fails with a ClassCastException there.
     */
    private Context mContext;
    private AbHttpUtil mAbHttpUtil;
    /**
     * Shown in onStart and dismissed from onFinish, onFailure and the rejected branch of
     * onSuccess, so it is only valid after a request has started.
     */
    private ProgressDialog mDialog;

    private GlobalApplication application;
    /**
     * Supplies the id sent to the server and the id used for the order detail lookup after a
     * successful payment.
     */
    private Orders order;

    public AlipayService(Context context, Orders order) {
        this.mContext = context;
        this.application = (GlobalApplication) mContext.getApplicationContext();
        this.order = order;
    }

    /**
     * A Handler built with no Looper binds to the thread that constructs it, so AlipayService has
     * to be created on the main thread for handleMessage to run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    // TextUtils.equals tolerates a null status, which then counts as a failure and
                    // goes to the else branch.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知
                        OrderDetailServer server = new OrderDetailServer(mContext,order.getId());
                        // The listener is set before getOrderDetail so that the reply reaches
                        // mDetailHttpListener.
                        server.setmDetailHttpListener(mDetailHttpListener);
                        server.getOrderDetail();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (customPayFaildLisener != null) {
                            // The listener is optional; when none was set, a failed or cancelled
                            // payment produces no callback.
                            customPayFaildLisener.sendResult();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * 支付宝支付业务
     */
    public void payV2() {
        application.getUserBean().getId();
        // The shared AbHttpUtil instance is fetched on first use only.
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        }
        // 设置超时时间
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        // The order id is the only parameter; the server builds the order string from it.
        params.put("order_id", order.getId());
        mAbHttpUtil.post("https://www.learning.example:10060/V2/orders/orders_alipayOrder",
                params, new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        mDialog = ProgressDialog.show(mContext, "温馨提示",
                                "系统正在处理订单......");
                    }

                    @Override
                    public void onSuccess(int statusCode, final String orderInfo) {
                        // OnSucessParamTool decides whether the reply counts as success, and the
                        // reply text is then used unchanged as the SDK order string.
                        if (OnSucessParamTool.onSucessResult(mContext, orderInfo)) {
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask((Activity) mContext);
                                    // payV2 blocks its thread until the Alipay flow returns, which
                                    // is why it runs on payThread and not on the UI thread.
                                    Map<String, String> result = alipay.payV2(orderInfo, true);

                                    // The result is wrapped in a message so that result handling
                                    // and any UI work happen on mHandler's thread.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            mDialog.dismiss();
                            AbToastUtil.showToast(mContext, "系统订单处理失败");
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish also dismisses the dialog, so on success it closes while the
                        // payment thread may still be running.
                        mDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        mDialog.dismiss();
                        AbToastUtil.showToast(mContext, error.getMessage());
                    }
                });
    }

    /**
     * Optional callback for non-"9000" payment results; it is read only in handleMessage.
     */
    private OrderDetailActivity.CustomPayFaildLisener customPayFaildLisener ;

    public OrderDetailActivity.CustomPayFaildLisener getCustomPayFaildLisener() {
        return customPayFaildLisener;
    }

    public void setCustomPayFaildLisener(OrderDetailActivity.CustomPayFaildLisener customPayFaildLisener) {
        this.customPayFaildLisener = customPayFaildLisener;
    }

    /**
     * 支付宝服务端支付结果异步通知，客户端根据监控订单结果
     */
    OrderDetailServer.DetailHttpListener mDetailHttpListener = new OrderDetailServer.DetailHttpListener() {
        @Override
        public void postComplete(Orders order) {
            // A missing order or one still at WAIT_BUYER_PAY opens nothing, so a payment the
            // server has not yet confirmed leaves the user on the current screen.
            if (order != null && !order.getTrade_status().equals("WAIT_BUYER_PAY")) {
                Intent intent = new Intent();
                intent.setClass(mContext, PayResultActivity.class);
                // 传递奖励数量
                intent.putExtra("bounsNum",order.getGiftWards_()!=null?order.getGiftWards_().toString():"");
                // The request code depends on the resource type after StringHelper.toTrim: "1"
                // gives 90016, "2" gives 90017, "3" gives 60003, and anything else gives 90019.
                // For example, type "3" starts the result screen with code 60003.
                if (StringHelper.toTrim(order.getResouce_type()).equals("1")) {
                    ((Activity) mContext).startActivityForResult(intent, 90016);
                } else if (StringHelper.toTrim(order.getResouce_type()).equals("2")) {
                    ((Activity) mContext).startActivityForResult(intent, 90017);
                } else if (StringHelper.toTrim(order.getResouce_type()).equals("3")) {
                    ((Activity) mContext).startActivityForResult(intent, 60003);
                } else {
                    ((Activity) mContext).startActivityForResult(intent, 90019);
                }
            }
        }
    };
}
