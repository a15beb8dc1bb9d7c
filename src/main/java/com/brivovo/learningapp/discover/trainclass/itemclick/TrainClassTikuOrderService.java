/*
 * Submits a question-bank order to the server and, depending on the flag in the reply, either
 * opens the order detail screen or shows a payment-method popup. saveTikuOrder posts the bank and
 * user ids, and its response callback parses a ResultOrder. For flag "2" it builds a popup whose
 * radio group writes payType and whose price label runs PayCustomOnClickLisener when tapped. That
 * listener reads payType to start the chosen payment path. payType and mDialog are instance fields
 * shared between the callback and the listeners, so one instance serves one order flow.
 */
package com.brivovo.learningapp.discover.trainclass.itemclick;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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
import com.brivovo.learningapp.person.order.activity.OrderDetailActivity;
import com.brivovo.learningapp.person.order.activity.WxPayActivity;
import com.brivovo.learningapp.person.order.bean.Orders;
import com.brivovo.learningapp.view.ConfirmPopuwindow;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

public class TrainClassTikuOrderService {
    private Context mContext;
    private AbHttpUtil mAbHttpUtil;
    private ProgressDialog mDialog;
    /**
     * Stays "" until a radio option is chosen. "1" leads to AlipayService and "2" leads to
     * WxPayActivity; while it is empty, a pay tap only shows a toast asking the user to choose a
     * method.
     */
    private String payType = "";

    public TrainClassTikuOrderService(Context context) {
        this.mContext = context;
    }

    public void saveTikuOrder(String tiku_id, String user_id, final View common_title_view) {
        // The HTTP helper is fetched once per service instance, but the 20-second timeout is set
        // again on every call.
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        }
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("tiku_id", tiku_id);
        params.put("user_id", user_id);
        String url = "https://www.training-portal.example:10060/V2/examtraining/examtraining_saveTikuOrderInfo";
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // The progress dialog is created when the request starts and is dismissed in
                // onFinish and onFailure.
                mDialog = ProgressDialog.show(mContext, "温馨提示", "提交订单......");
            }

            @Override
            public void onSuccess(int statusCode, final String content) {
                // onSucessResult checks the raw reply first; when it rejects the reply, the user
                // gets a "system order submission failed" toast and nothing is parsed.
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    ResultOrder resultOrder = GsonUtils.fromJson(content, ResultOrder.class);
                    if (resultOrder != null) {
                        final Orders order = resultOrder.getOrder();
                        String flg = StringHelper.toTrim(resultOrder.getFlag());
                        // Flag "1" opens the order detail screen for the returned order id, with
                        // orderPayType "2". Flag "2" shows the payment popup. Any other flag, or a
                        // reply that fails to parse, leaves the screen as it is.
                        if (flg.equals("1")) {
                            Intent intent = new Intent(mContext, OrderDetailActivity.class);
                            intent.putExtra("order_id", StringHelper.toTrim(order.getId()));
                            intent.putExtra("orderPayType", "2");
                            mContext.startActivity(intent);
                        } else if (flg.equals("2")) {
                            //支付窗口
                            /*自定义 alert消息框*/
                            final ConfirmPopuwindow exam_tiku_pay_view = new ConfirmPopuwindow(common_title_view, mContext, R.layout.activity_exam_tiku_paytype_popuwindow_select);
                            // Anchored to the view passed in by the caller, so the popup appears
                            // over the screen that placed the order.
                            exam_tiku_pay_view.showAtLocation(common_title_view, Gravity.BOTTOM, 0, 0);
                            View contentView = exam_tiku_pay_view.getContentView();
                            contentView.setBackgroundColor(mContext.getResources().getColor(R.color.result_view));
                            RelativeLayout send_select_type_relative_content = (RelativeLayout) contentView.findViewById(R.id.send_select_type_relative_content);
                            // Returning true swallows every touch on the content panel, so its own
                            // touch handling does not run for these events.
                            send_select_type_relative_content.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return true;
                                }
                            });
                            ImageView popuwindow_close = (ImageView) contentView.findViewById(R.id.popuwindow_close);
                            // Closing asks for confirmation first. The positive button closes both
                            // the dialog and the payment popup, while the negative button closes
                            // only the dialog and leaves the popup open for payment.
                            popuwindow_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                                    builder.setTitle(mContext.getResources().getString(R.string.dconfirm_notPay));
                                    builder.setPositiveButton(mContext.getResources().getString(R.string.not_need), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            exam_tiku_pay_view.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton(mContext.getResources().getString(R.string.think_egin), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                }
                            });
                            TextView exam_tiku_pay_price_txt = (TextView) contentView.findViewById(R.id.exam_tiku_pay_price_txt);
                            RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup);
                            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    // Only the two payment radio ids are mapped; any other checked
                                    // id leaves payType unchanged.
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
                            // The label shows the order total rounded to two places and also acts
                            // as the confirm button, because the pay listener is attached to this
                            // label.
                            exam_tiku_pay_price_txt.setText("确认支付：    ￥" + NumberHelper.round(order.getTotal_amount(), 2));
                            exam_tiku_pay_price_txt.setOnClickListener(new PayCustomOnClickLisener(order, exam_tiku_pay_view));
                        }
                    }
                } else {
                    mDialog.dismiss();
                    AbToastUtil.showToast(mContext, "系统订单提交失败");
                }
            }

            @Override
            public void onFinish() {
                // Runs after the request ends, so the progress dialog is dismissed whether or not
                // the reply was accepted.
                mDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                mDialog.dismiss();
                // Shows the throwable's message as the toast text.
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }

    /*订单支付*/
    private class PayCustomOnClickLisener implements View.OnClickListener {
        private Orders order;
        private ConfirmPopuwindow confirmPopuwindow;

        PayCustomOnClickLisener(Orders order, final ConfirmPopuwindow confirmPopuwindow) {
            this.order = order;
            this.confirmPopuwindow = confirmPopuwindow;
        }

        @Override
        public void onClick(View v) {
            // The popup closes before payType is checked, so with no method chosen the toast
            // appears after the popup has already gone.
            confirmPopuwindow.dismiss();
            if (!payType.equals("")) {
                switch (payType) {
                    case "1":
                        // Method "1" hands the whole order to AlipayService.payV2.
                        new AlipayService(mContext, order).payV2();
                        break;
                    case "2":
                        // Method "2" passes the order as an extra named "order" to WxPayActivity.
                        Intent intent = new Intent();
                        intent.putExtra("order", order);
                        intent.setClass(mContext, WxPayActivity.class);
                        ((Activity) mContext).startActivityForResult(intent, 90019);
                        break;
                }
            } else {
                AbToastUtil.showToast(mContext, "请选择支付方式");
            }
        }
    }

}
