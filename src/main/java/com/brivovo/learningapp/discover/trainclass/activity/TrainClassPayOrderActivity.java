/*
 * Shows the fee breakdown of a training class order and drives its payment. onCreate registers the
 * page with OtherActivityManager, reads the order and the amounts from the intent, hides each fee
 * row whose amount is zero, and prints the total. The confirm button's current text picks the
 * path. "点击完成支付" runs checkOrderPay, which queries the payment status: a true status loads the
 * order detail through OrderDetailServer, and a false status reopens TrainClassPayCustomView. Any
 * other text opens TrainClassPayCustomView directly. A detail whose trade status is no longer
 * WAIT_BUYER_PAY starts PayResultActivity, and an OK from it is passed back to this page's caller.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.common.OtherActivityManager;
import com.brivovo.learningapp.discover.trainclass.bean.Result;
import com.brivovo.learningapp.discover.trainclass.view.TrainClassPayCustomView;
import com.brivovo.learningapp.person.order.activity.PayResultActivity;
import com.brivovo.learningapp.person.order.bean.Orders;
import com.brivovo.learningapp.person.order.httpserver.OrderDetailServer;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.ta.utdid2.android.utils.StringUtils;

public class TrainClassPayOrderActivity extends Activity implements View.OnClickListener {

    private TextView roomTypeView;
    /**
     * All three amounts are replaced by intent extras in initIntentData. A value of exactly 0
     * hides that row in initDataAndView.
     */
    private double roomToltalprice = 0.00d;
    private double dinnerToltalPrice = 0.00d;
    private double totalPrice = 0.00d;
    private String trainClassName;
    private double trainprice;
    private int roomType = 0;//0表示没有选择，1表示单间，2表示标准间
    private TextView trainClassPayBtn;
    private ScrollView scrollView;
    /**
     * Null when the intent has no "order" extra. checkOrderPay then only toasts and closes.
     */
    private Orders order;
    private AbHttpUtil mAbHttpUtil;
    /**
     * Created in the request's onStart, so it stays null until checkOrderPay has started a
     * request.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trainclass_pay_order);
        OtherActivityManager.addActivity(this);
        initIntentData();
        initView();
        initDataAndView();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        this.order = (Orders) intent.getSerializableExtra("order");
        this.trainClassName = StringHelper.toTrim(intent.getStringExtra("trainClassName"));
        this.trainprice = intent.getDoubleExtra("trainprice", 0);
        this.roomToltalprice = intent.getDoubleExtra("roomToltalprice", 0);
        this.dinnerToltalPrice = intent.getDoubleExtra("dinnerToltalPrice", 0);
        this.roomType = intent.getIntExtra("roomType", 0);
        // Taken as given, not summed from the parts. With train 100, dinner 50, room 0 and a total
        // extra of 200, the page shows the train and dinner rows and "金额：￥200.0".
        this.totalPrice = intent.getDoubleExtra("totalPrice", 0);
    }

    private void initView() {
        roomTypeView = (TextView) findViewById(R.id.trainclass_accommodation_standard);
        ((ImageView) findViewById(R.id.goback)).setOnClickListener(this);
        ((TextView) findViewById(R.id.next)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.top_center_txt)).setText(getResources().getString(R.string.pxb_fk));
        ((TextView) findViewById(R.id.trainclass_pay_classtitle)).setText(StringHelper.toTrim(trainClassName));
        trainClassPayBtn = (TextView) findViewById(R.id.trainclass_total_price_sure_btn);
        trainClassPayBtn.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.trainclass_pay_scrollview);
    }

    private void initDataAndView() {
        // Only an exact 0.0 hides the row, and it is hidden together with its divider line.
        // Otherwise the double is printed as it is, so 120 shows as "￥120.0".
        if (trainprice == 0) {//如果费用等于0，则隐藏
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.tainclass_payorder_train_relaytive);
            View view = findViewById(R.id.tainclass_payorder_train_relaytive_line);
            relativeLayout.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.trainclass_pay_train_price_txt)).setText("￥" + trainprice);
        }

        if (dinnerToltalPrice == 0) {//如果费用等于0，则隐藏
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.tainclass_payorder_dinner_relaytive);
            View view = findViewById(R.id.tainclass_payorder_dinner_relaytive_line);
            relativeLayout.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.trainclass_pay_dinner_price_day_txt)).setText("￥" + dinnerToltalPrice);
        }

        if (roomToltalprice == 0) {//如果费用等于0，则隐藏
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.tainclass_payorder_room_relaytive);
            View view = findViewById(R.id.tainclass_payorder_accommodation_relaytive_line);
            relativeLayout.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else {
            // A room type of 0 or any value other than 1 or 2 keeps the label from the layout
            // while the room price is still shown.
            if (roomType == 1) {
                roomTypeView.setText("住宿费（单间）");
            } else if (roomType == 2) {
                roomTypeView.setText("住宿费（标准间）");
            }
            ((TextView) findViewById(R.id.trainclass_is_accommodation_txt)).setText("￥" + roomToltalprice);
        }
        ((TextView) findViewById(R.id.trainclass_total_price_txt)).setText("金额：￥" + totalPrice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback://返回按钮

                back();

                break;
            case R.id.trainclass_total_price_sure_btn://确认按钮
                // The label is read on every tap, so the text the button holds at that moment
                // decides between checking the order and paying.
                String buttonText = trainClassPayBtn.getText().toString();

                if (StringHelper.toTrim(buttonText).equals("点击完成支付")) {
                    checkOrderPay();//查看该订单是否处理完成
                } else if (StringHelper.toTrim(buttonText).equals("确认支付")) {
                    // This branch and the else branch make the same call, so only "点击完成支付" takes a
                    // different path.
                    new TrainClassPayCustomView(TrainClassPayOrderActivity.this).getPayByOrder(scrollView, trainClassName, totalPrice, order, trainClassPayBtn);//去支付
                } else {
                    new TrainClassPayCustomView(TrainClassPayOrderActivity.this).getPayByOrder(scrollView, trainClassName, totalPrice, order, trainClassPayBtn);//去支付
                }

                break;
        }
    }

    public void checkOrderPay() {
        if (order != null) {
            // Created once and then reused for later checks on this page.
            if (mAbHttpUtil == null) {
                mAbHttpUtil = AbHttpUtil.getInstance(TrainClassPayOrderActivity.this);
            }

            //设置超时时间
            mAbHttpUtil.setTimeout(20000);
            AbRequestParams params = new AbRequestParams();

            params.put("order_id", order.getId());//订单编号
            mAbHttpUtil.post("https://www.server.example:10060/V2/orders/orders_queryOrderDetail", params, new AbStringHttpResponseListener() {

                @Override
                public void onStart() {
                    mDialog = ProgressDialog.show(TrainClassPayOrderActivity.this, "温馨提示", "获取订单支付状态");//显示进度条
                }

                @Override
                public void onSuccess(int statusCode, String content) {

                    //拦截判断
                    if (OnSucessParamTool.onSucessResult(TrainClassPayOrderActivity.this, content)) {
                        Result result = GsonUtils.fromJson(content, Result.class);
                        // A true status means payment went through, so the order detail is fetched
                        // to confirm it. A false status opens the payment view again with the same
                        // order and button.
                        if (result.isStatus()) {//成功
                            loadOrderData(order.getId());//查询该订单
                        } else {//进行支付
                            new TrainClassPayCustomView(TrainClassPayOrderActivity.this).getPayByOrder(scrollView, trainClassName, totalPrice, order, trainClassPayBtn);//去支付
                        }
                    } else {//失败
                        // Reached when OnSucessParamTool rejects the response. The page shows a
                        // toast and closes instead of offering payment.
                        mDialog.dismiss();
                        AbToastUtil.showToast(TrainClassPayOrderActivity.this, "订单支付状态获取失败");
                        finish();
                    }

                }

                @Override
                public void onFinish() {
                    mDialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    mDialog.dismiss();
                    AbToastUtil.showToast(TrainClassPayOrderActivity.this, error.getMessage());
                    finish();
                }
            });
        } else {
            // No request has been made on this path, so the dialog exists only if an earlier check
            // created it.
            if (mDialog != null) {
                mDialog.dismiss();
            }
            AbToastUtil.showToast(TrainClassPayOrderActivity.this, "还未下订单");
            finish();
        }
    }


    /**
     * 查询该订单信息
     *
     * @param order_id
     */
    private void loadOrderData(String order_id) {
        // An empty order id does nothing, and no callback fires.
        if (!StringUtils.isEmpty(order_id)) {
            OrderDetailServer server = new OrderDetailServer(TrainClassPayOrderActivity.this, order_id);
            server.setmDetailHttpListener(mDetailHttpListener);
            server.getOrderDetail();
        }
    }

    /**
     * 获取订单状态回调
     */
    OrderDetailServer.DetailHttpListener mDetailHttpListener = new OrderDetailServer.DetailHttpListener() {
        @Override
        public void postComplete(Orders order) {
            // This parameter shadows the field. Navigation happens only for a non-null order whose
            // trade status differs from WAIT_BUYER_PAY; a still-unpaid order leaves the page as it
            // is.
            if (order != null && !order.getTrade_status().equals("WAIT_BUYER_PAY")) {
                Intent intent = new Intent();
                intent.setClass(TrainClassPayOrderActivity.this, PayResultActivity.class);
                // Passes the bonus as text, or an empty string when getGiftWards_() returns null.
                intent.putExtra("bounsNum", order.getGiftWards_() != null ? order.getGiftWards_().toString() : "");
                // 90016 is the request code that onActivityResult matches to pass on the payment
                // outcome.
                startActivityForResult(intent, 90016);
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same confirm dialog as the back button. The method returns
        // false for every key and does not call super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    /**
     * Asks before leaving an unpaid order. The positive button dismisses the dialog and finishes
     * the page; the negative button only dismisses it.
     */
    private void back() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.dconfirm_notPay));

        builder.setPositiveButton(getResources().getString(R.string.dconfirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.dcancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the PayResultActivity started in postComplete are handled. A result
        // other than OK leaves this page open.
        if (requestCode == 90016) {
            // The OK is passed on to this page's caller before closing, so the caller sees a
            // finished payment.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
