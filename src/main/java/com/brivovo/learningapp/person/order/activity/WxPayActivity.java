/*
 * A transparent host activity that drives the payment of the Orders passed in the "order" extra.
 * The first onResume starts payment through WxpayService and sets isSendPayWx. The next onResume
 * queries the order through OrderDetailServer instead. Any trade status other than WAIT_BUYER_PAY
 * opens PayResultActivity for result with request code 90019 and sets isPayResult, so later
 * resumes do nothing. WAIT_BUYER_PAY just finishes. A RESULT_OK from a child closes this activity
 * with RESULT_OK.
 */
package com.brivovo.learningapp.person.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.ab.util.AbToastUtil;
import com.brivovo.exam.httpservice.WxpayService;
import com.brivovo.learningapp.person.order.bean.Orders;
import com.brivovo.learningapp.person.order.httpserver.OrderDetailServer;
import com.velrovik.ldzp.R;

public class WxPayActivity extends Activity{
	
	private LinearLayout linearLayout;
	private Orders order;
	private boolean isSendPayWx = false;//判断是否调起微信支付
	private boolean isPayResult = false;//判断是否是支付结果
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题 
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		linearLayout = new LinearLayout(this);
		linearLayout.setBackgroundResource(R.color.transparent_bg);
		setContentView(linearLayout);
		getIntentData();
	}
	private void getIntentData() {
		order = (Orders) getIntent().getSerializableExtra("order");
		// Finishing inside onCreate skips onStart and onResume, so no payment starts with a null
		// order.
		if(order==null){
			AbToastUtil.showToast(this, "\u8ba2\u5355\u9519\u8bef\uff0c\u91cd\u65b0\u652f\u4ed8");
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The two flags form three states. With neither set, payment starts. With isSendPayWx set,
		// the order status is checked. With isPayResult set, nothing happens and onActivityResult
		// is left to close the activity.
		if(!isPayResult){
			if(isSendPayWx){//查询订单
				selectOrderDetail();
			}else{//调起微信支付
				payV2();
			}
		}
	}
	
	//微信支付
	public void payV2() {
			WxpayService wxpayService = new WxpayService(this, order);
			wxpayService.payV2();
			// Set right after starting, so the next onResume queries the status instead of paying
			// again.
			isSendPayWx = true;
	}
	//获取订单信息
	private void selectOrderDetail(){
		OrderDetailServer server = new OrderDetailServer(this, order.getId());
		server.setmDetailHttpListener(mDetailHttpListener);
		server.getOrderDetail();
	}
	/**
	 * 支付回调
	 */
	OrderDetailServer.DetailHttpListener mDetailHttpListener = new OrderDetailServer.DetailHttpListener(){
		@Override
		public void postComplete(Orders orderResult) {
			if(orderResult!=null){
				//支付状态,判断是否已经支付完成
				String trade_status = orderResult.getTrade_status();
				// Any status except WAIT_BUYER_PAY counts as finished and leads to the result
				// screen.
				if(!trade_status.equals("WAIT_BUYER_PAY")){
					// Reuses the incoming intent, so its extras, including "order", go to
					// PayResultActivity along with bounsNum.
					Intent intent = getIntent();
					intent.setClass(WxPayActivity.this, PayResultActivity.class);
					String bounsNum = "";
					if(orderResult.getGiftWards_()!=null){
						// A null gift value leaves bounsNum empty, which PayResultActivity shows
						// as a blank message.
						bounsNum = orderResult.getGiftWards_().toString();
					}
					intent.putExtra("bounsNum",bounsNum);
					startActivityForResult(intent, 90019);
					isPayResult = true;
				}else{
					finish();
				}
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each listed request code closes this activity with RESULT_OK when the child returned
		// RESULT_OK; of these, this class itself starts only 90019.
		switch (requestCode) {
		case 90016:
			if(resultCode == RESULT_OK){
				back();
			}
			break;
		case 90017:
			if(resultCode == RESULT_OK){
				back();
			}
			break;
		case 90018:
			if(resultCode == RESULT_OK){
				back();
			}
			break;
		case 90019:
			if(resultCode == RESULT_OK){
				back();
			}
			break;
		case 60003:
			if(resultCode == RESULT_OK){
				back();
			}
			break;
		default:
			break;
		}
	}
	private void back(){
		setResult(RESULT_OK);
		finish();
	}
}
