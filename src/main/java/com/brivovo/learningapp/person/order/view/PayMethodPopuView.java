/*
 * Shows a bottom payment popup for one order, lets the user pick Alipay or WeChat in a radio
 * group, and starts that payment when the price button is pressed. The radio choice is kept in the
 * payType field, which the nested click listener reads at click time: "1" selects Alipay and "2"
 * selects WeChat. Before paying, the page's own pay button is resized and relabelled. A failure
 * listener passed to the setter reaches the Alipay service only if it is set before the user
 * confirms.
 */
package com.brivovo.learningapp.person.order.view;

import android.app.Activity;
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

import com.ab.util.AbToastUtil;
import com.brivovo.exam.httpservice.AlipayService;
import com.brivovo.learningapp.person.order.activity.OrderDetailActivity;
import com.brivovo.learningapp.person.order.activity.WxPayActivity;
import com.brivovo.learningapp.person.order.bean.Orders;
import com.brivovo.learningapp.view.ConfirmPopuwindow;
import com.brivovo.player.utils.DeviceInfo;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.ldzp.view.CustomDialog;

public class PayMethodPopuView {
  private TextView toPayBtn;
  private View view;
  private Context mContext;
  private Orders order;
  private OrderDetailActivity.CustomPayFaildLisener customPayFaildLisener;
  private String payType = "";

  /**
   * The context must be an Activity for the WeChat path, which casts it to start an activity for
   * result. tPayBtn must sit in a RelativeLayout, because its layout params are cast to that type
   * on payment.
   */
  public PayMethodPopuView(Context activity, View v, Orders o, TextView tPayBtn) {
    this.mContext = activity;
    this.view = v;
    this.order = o;
    this.toPayBtn = tPayBtn;
  }

  public void getConfirmPopuwindow() {
    final ConfirmPopuwindow payConfirmPopuwindow = new ConfirmPopuwindow(view, mContext, R.layout.paytype_popuwindow_select);
    payConfirmPopuwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    final View selectMethodView = payConfirmPopuwindow.getContentView();
    selectMethodView.setBackgroundResource(R.color.result_view);
    RelativeLayout subMethodLayout = (RelativeLayout) selectMethodView.findViewById(R.id.send_select_type_relative_content);
    //------消费内容区域的触摸事件
    subMethodLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes touches on the content area, so they go no further than this
        // layout.
        return true;
      }
    });
    ImageView close = (ImageView) selectMethodView.findViewById(R.id.popuwindow_close);
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Closing asks for confirmation: the positive button dismisses both the dialog and the
        // popup, while the negative button dismisses only the dialog and leaves the popup open.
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
    final TextView payBtn = (TextView) selectMethodView.findViewById(R.id.exam_tiku_pay_price_txt);
    //支付方式
    RadioGroup radioGroup = (RadioGroup) selectMethodView.findViewById(R.id.radioGroup);
    radioGroup.setOnCheckedChangeListener(
      new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
          // Any other id leaves payType unchanged, and because it is a field of this object, a
          // choice carries over into a later popup from the same instance.
          switch (checkedId) {
            case R.id.exam_tiku_pay_alibaba_txt://支付宝
              payType = "1";
              break;
            case R.id.exam_tiku_pay_weixin_txt://微信
              payType = "2";
              break;
          }
        }
      });
    payBtn.setText("确认支付：    ￥" + NumberHelper.round(order.getTotal_amount(), 2));
    payBtn.setOnClickListener(new PayCustomOnClickLisener(order, payConfirmPopuwindow));
  }

  private class PayCustomOnClickLisener implements View.OnClickListener {
    private Orders order;
    private ConfirmPopuwindow confirmPopuwindow;

    PayCustomOnClickLisener(Orders order, ConfirmPopuwindow confirmPopuwindow) {
      this.order = order;
      this.confirmPopuwindow = confirmPopuwindow;
    }

    @Override
    public void onClick(View view) {
      // The popup is dismissed before the check, so with no method chosen the user sees the toast
      // and has to reopen the popup.
      confirmPopuwindow.dismiss();
      if (!payType.equals("")) {
        //点击"待支付"后，修改按钮样式;
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) toPayBtn.getLayoutParams(); //取控件当前的布局参数
        // Width is half the screen width, for example 540 px when the screen is 1080 px wide, and
        // height is 54 dp converted to pixels.
        linearParams.width = DeviceInfo.getScreenWidth(mContext) / 2;
        linearParams.height = GlobalUtils.dipToPixel(mContext,54);
        toPayBtn.setLayoutParams(linearParams);
        toPayBtn.setText(R.string.me_wczf);
        switch (payType) {
          case "1":
            AlipayService alipayService = new AlipayService(mContext, order);
            // The listener field is read here at click time, so it is null unless the setter ran
            // earlier.
            alipayService.setCustomPayFaildLisener(customPayFaildLisener);
            alipayService.payV2();
            break;
          case "2":
            Intent wxPayIntent = new Intent();
            wxPayIntent.putExtra("order", order);
            wxPayIntent.setClass(mContext, WxPayActivity.class);
            ((Activity) mContext).startActivityForResult(wxPayIntent, 90019);
            break;
        }
      } else {
        AbToastUtil.showToast(mContext, "请选择支付方式");
      }

    }
  }

  public OrderDetailActivity.CustomPayFaildLisener getCustomPayFaildLisener() {
    return customPayFaildLisener;
  }

  public void setCustomPayFaildLisener(OrderDetailActivity.CustomPayFaildLisener customPayFaildLisener) {
    this.customPayFaildLisener = customPayFaildLisener;
  }
}
