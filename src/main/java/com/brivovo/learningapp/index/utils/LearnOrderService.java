/*
 * Submits an order for a learning resource, or checks whether an existing order is paid, over
 * HTTP. It then either opens the order detail screen or shows a bottom popup where the user picks
 * a payment method and confirms the price. Both request methods share the lazily created HTTP
 * helper, the progress dialog field and the payType field. The popup's radio group writes payType,
 * and PayCustomOnClickLisener reads it to start the Alipay flow or open the WeChat pay screen. The
 * Context must be an Activity, because results come back through startActivityForResult with
 * request code 90017 and checkOrderPay may finish the screen.
 */
package com.brivovo.learningapp.index.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.exam.bean.ResultOrder;
import com.brivovo.exam.httpservice.AlipayService;
import com.brivovo.learningapp.discover.trainclass.bean.Result;
import com.brivovo.learningapp.person.order.activity.OrderDetailActivity;
import com.brivovo.learningapp.person.order.activity.WxPayActivity;
import com.brivovo.learningapp.person.order.bean.Orders;
import com.brivovo.learningapp.view.ConfirmPopuwindow;
import com.brivovo.player.utils.DeviceInfo;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

/**
 * “ 学习支付订单服务类 ”
 *
 */
public class LearnOrderService {

    /**
     * Created on the first request from either method and reused for later requests made through
     * this instance.
     */
    private AbHttpUtil mAbHttpUtil = null;

    private Context mContext;

    /**
     * Empty until a radio button in a payment popup is checked: "1" selects Alipay and "2" selects
     * the WeChat pay screen. Opening a new popup does not reset it, so a choice made in an earlier
     * popup on this instance still counts.
     */
    private String payType = "";

    /**
     * Assigned in each request's onStart and dismissed in onFinish, onFailure and the
     * rejected-reply branch; a later request replaces the reference held here.
     */
    private ProgressDialog mDialog;

    /**
     * Several callbacks cast this Context to Activity to start screens for result or finish the
     * screen, so callers pass an Activity.
     */
    public LearnOrderService(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 提交订单数据
     *
     * @param course_id             资源id
     * @param user_id               用户id
     */
    public void saveLearnOrder(final String course_id, String user_id, final View view, final Button payButton, final String isPayFinish) {
        //实例化
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        }
        //设置超时时间
        mAbHttpUtil.setTimeout(20000);
        //设置访问参数
        AbRequestParams params = new AbRequestParams();
        // The resource id is sent under the key learn_id together with user_id; onSuccess then
        // reads a flag from the reply to choose between the detail screen and the payment popup.
        params.put("learn_id", course_id);
        params.put("user_id", user_id);
        final String url = "https://api.learnapp.example:10060/V2/knowledge/knowledge_saveLearnOrder";
        // The progress dialog that onStart opens is closed again in onFinish, and also in
        // onFailure and in the rejected-reply branch of onSuccess.
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

            // 开始执行前
            @Override
            public void onStart() {
                // A modal progress dialog stays up while the order is submitted; its reference
                // goes into the shared mDialog field so the other callbacks can close it.
                mDialog = ProgressDialog.show(mContext, "温馨提示", "提交订单......");
            }

            @Override
            public void onSuccess(int statusCode, String content) {//访问成功的时候调用的函数
                // The reply is parsed as ResultOrder only when onSucessResult accepts the body;
                // otherwise the else branch at the end handles it.
                if (OnSucessParamTool.onSucessResult(mContext, content)) {//页面接受成功
                    ResultOrder result = GsonUtils.fromJson(content, ResultOrder.class);
                    if (result != null) {
                        Orders order = result.getOrder();
                        // Only the flags "1" and "2" lead anywhere; any other flag opens neither a
                        // screen nor a popup, and the user only sees the progress dialog close.
                        String flag = StringHelper.toTrim(result.getFlag());
                        //flag=1 跳转到订单详情页面
                        if (flag.equals("1")) {
                            // The order detail screen is started for result with request code
                            // 90017, with orderPayType "1" and the caller's isPayFinish value
                            // passed through as given.
                            Intent intent = new Intent(mContext, OrderDetailActivity.class);
                            intent.putExtra("order_id", StringHelper.toTrim(order.getId()));
                            intent.putExtra("orderPayType", "1");
                            intent.putExtra("isPayFinish", isPayFinish);
                            ((Activity) mContext).startActivityForResult(intent, 90017);
                        } else if (flag.equals("2")) {//flag=2 弹出支付方式选择窗口
                            // The popup is anchored to the caller's view and shown at the bottom
                            // of the screen. From the next line on, view names the popup's content
                            // view, not that anchor.
                            final ConfirmPopuwindow payConfirmPopuwindow = new ConfirmPopuwindow(view, mContext, R.layout.activity_exam_tiku_paytype_popuwindow_select);
                            payConfirmPopuwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                            View view = payConfirmPopuwindow.getContentView();
                            view.setBackgroundColor(mContext.getResources().getColor(R.color.result_view));
                            //绑定控件 处理方法
                            RelativeLayout mRelativeLayout = (RelativeLayout) view.findViewById(R.id.send_select_type_relative_content);
                            // Returning true consumes every touch on the content area, so the
                            // touch handling of the layout and of its parents does not run for
                            // those touches.
                            mRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return true;
                                }
                            });
                            ImageView popuwindow_close = (ImageView) view.findViewById(R.id.popuwindow_close);
                            // The close icon asks for confirmation first. The positive button
                            // dismisses both the dialog and the popup; the negative button
                            // dismisses only the dialog and leaves the popup open for a payment
                            // choice.
                            popuwindow_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                                    builder.setTitle(mContext.getResources().getString(R.string.dconfirm_notPay));
                                    builder.setPositiveButton(mContext.getResources().getString(R.string.not_need), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            payConfirmPopuwindow.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton(mContext.getResources().getString(R.string.think_egin), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                }
                            });

                            TextView pay_price_txt = (TextView) view.findViewById(R.id.exam_tiku_pay_price_txt);
                            RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
                            // This writes the shared payType field. A checked id that matches
                            // neither button leaves the previous value unchanged.
                            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    switch (checkedId) {
                                        case R.id.exam_tiku_pay_alibaba_txt:
                                            payType = "1";
                                            break;
                                        case R.id.exam_tiku_pay_weixin_txt:
                                            payType = "2";
                                            break;
                                    }
                                }
                            });
                            // The label shows the order total passed through NumberHelper.round
                            // with two places.
                            pay_price_txt.setText("确认支付：    ￥" + NumberHelper.round(order.getTotal_amount(), 2));
                            // Tapping the price line confirms payment. It uses whatever payType
                            // holds at the moment of the tap, not at the moment the popup opened.
                            pay_price_txt.setOnClickListener(new PayCustomOnClickLisener(order, payConfirmPopuwindow, payButton));
                        }

                    }

                } else {
                    // A rejected reply closes the progress dialog here and shows a failure toast;
                    // no popup or screen opens.
                    mDialog.dismiss();
                    AbToastUtil.showToast(mContext, "系统订单提交失败");
                }
            }

            // 执行完成后
            @Override
            public void onFinish() {
                mDialog.dismiss();
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Network or server failures show the throwable's message as a toast, and the
                // order screen stays open.
                mDialog.dismiss();
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }

    /**
     * “ 点击确认订单支付信息 ”
     */
    private class PayCustomOnClickLisener implements View.OnClickListener {

        /**
         * Each instance holds the order to pay, the popup to close and the caller's pay button for
         * one popup. The click reads payType from the enclosing service when it happens, not when
         * the listener is built.
         */
        private Orders order;

        private ConfirmPopuwindow confirmPopuwindow;

        private Button payButton;

        PayCustomOnClickLisener(Orders order, ConfirmPopuwindow confirmPopuwindow, Button payButton) {
            this.order = order;
            this.confirmPopuwindow = confirmPopuwindow;
            this.payButton = payButton;
        }

        @Override
        public void onClick(View v) {
            // The popup closes before payType is checked. When no method was chosen, the user sees
            // the toast below and needs a new popup to try again.
            confirmPopuwindow.dismiss();
            if (!payType.equals("")) {
                // The cast requires the pay button's parent to be a RelativeLayout. The button is
                // resized to half the screen width (for example 540 px on a screen 1080 px wide)
                // and 54 dp tall, then relabelled, before the payment flow starts.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) payButton.getLayoutParams();
                params.width = DeviceInfo.getScreenWidth(mContext) / 2;
                params.height = GlobalUtils.dipToPixel(mContext,54);
                payButton.setLayoutParams(params);
                payButton.setText(R.string.learn_pay_finish);

                // "1" runs the Alipay flow for the order from this screen. "2" opens the WeChat
                // pay screen for result with the same request code 90017 as the order detail
                // screen, so the caller's result handler has to tell the two apart by their data.
                switch (payType) {
                    case "1":
                        AlipayService alipayService = new AlipayService(mContext, order);
                        alipayService.payV2();
                        break;
                    case "2":
                        Intent intent = new Intent();
                        intent.putExtra("order", order);
                        intent.setClass(mContext, WxPayActivity.class);
                        ((Activity) mContext).startActivityForResult(intent, 90017);
                        break;
                }
            } else {
                AbToastUtil.showToast(mContext, "请选择支付方式");
            }
        }
    }


    /**
     * 通过订单ID查询这个订单的支付状态
     *
     * @param order 订单
     */
    public void checkOrderPay(final Orders order, final View view, final Button payButton) {

        // A null order means nothing has been ordered yet. The else branch closes any dialog left
        // from an earlier request, shows a toast and finishes the Activity without any request.
        if (order != null) {
            //实例化
            if (mAbHttpUtil == null) {
                mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            }
            //设置超时时间
            mAbHttpUtil.setTimeout(20000);
            //设置访问参数
            AbRequestParams params = new AbRequestParams();
            // Only the order id is sent. The reply's status flag decides between the order detail
            // screen and the payment popup.
            params.put("order_id", order.getId());
            final String url = "https://api.learnapp.example:10060/V2/orders/orders_queryOrderDetail";
            mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
                // 开始执行前
                @Override
                public void onStart() {
                    // As in saveLearnOrder, this dialog reference replaces whatever mDialog held
                    // before.
                    mDialog = ProgressDialog.show(mContext, "温馨提示", "获取订单支付状态");

                }

                @Override
                public void onSuccess(int statusCode, String content) {//访问成功的时候调用的函数
                    if (OnSucessParamTool.onSucessResult(mContext, content)) {//页面接受成功
                        Result result = GsonUtils.fromJson(content, Result.class);
                        if (result != null) {
                            // A true status opens the order details under request code 90017, this
                            // time without an isPayFinish extra. A false status builds the same
                            // payment popup as flag "2" in saveLearnOrder.
                            if (result.isStatus()) {
                                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                                intent.putExtra("order_id", StringHelper.toTrim(order.getId()));
                                intent.putExtra("orderPayType", "1");
                                ((Activity) mContext).startActivityForResult(intent, 90017);
                            } else {
                                // The popup is anchored and laid out as in saveLearnOrder. After
                                // the next line, view refers to the popup's content view.
                                final ConfirmPopuwindow payConfirmPopuwindow = new ConfirmPopuwindow(view,
                                        mContext, R.layout.activity_exam_tiku_paytype_popuwindow_select);
                                payConfirmPopuwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                                View view = payConfirmPopuwindow.getContentView();
                                view.setBackgroundColor(mContext.getResources().getColor(R.color.result_view));
                                //绑定控件 处理方法
                                RelativeLayout mRelativeLayout = (RelativeLayout) view.findViewById(R.id.send_select_type_relative_content);
                                // Touches on the content area are consumed here, the same way as
                                // in saveLearnOrder.
                                mRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        return true;
                                    }
                                });
                                ImageView popuwindow_close = (ImageView) view.findViewById(R.id.popuwindow_close);
                                // As before, the positive button closes the dialog and the popup,
                                // and the negative button closes only the dialog.
                                popuwindow_close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                                        builder.setTitle(mContext.getResources().getString(R.string.dconfirm_notPay));
                                        builder.setPositiveButton(mContext.getResources().getString(R.string.not_need), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                payConfirmPopuwindow.dismiss();
                                            }
                                        });
                                        builder.setNegativeButton(mContext.getResources().getString(R.string.think_egin), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.create().show();
                                    }
                                });

                                TextView pay_price_txt = (TextView) view.findViewById(R.id.exam_tiku_pay_price_txt);
                                RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
                                // A choice made here also carries over to any later popup opened
                                // by this service instance.
                                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                                        switch (checkedId) {
                                            case R.id.exam_tiku_pay_alibaba_txt:
                                                payType = "1";
                                                break;
                                            case R.id.exam_tiku_pay_weixin_txt:
                                                payType = "2";
                                                break;
                                        }
                                    }
                                });
                                pay_price_txt.setText("确认支付：    ￥" + NumberHelper.round(order.getTotal_amount(), 2));
                                // The listener receives the order given to checkOrderPay, not one
                                // parsed from this reply.
                                pay_price_txt.setOnClickListener(new PayCustomOnClickLisener(
                                        order,payConfirmPopuwindow,payButton));
                            }
                        }

                    } else {
                        // Unlike saveLearnOrder, both a rejected reply and a failed request here
                        // also finish the calling Activity.
                        mDialog.dismiss();
                        AbToastUtil.showToast(mContext, "订单支付状态获取失败");
                        ((Activity) mContext).finish();
                    }
                }

                // 执行完成后
                @Override
                public void onFinish() {
                    mDialog.dismiss();
                }

                // 失败，调用
                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    mDialog.dismiss();
                    AbToastUtil.showToast(mContext, error.getMessage());
                    ((Activity) mContext).finish();
                }
            });
        } else {
            // mDialog is still null when no request has run on this instance yet.
            if (mDialog != null) {
                mDialog.dismiss();
            }
            AbToastUtil.showToast(mContext, "还未下订单");
            ((Activity) mContext).finish();
        }
    }
}
