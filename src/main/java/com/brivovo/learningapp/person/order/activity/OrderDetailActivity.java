/*
 * Shows one order's details and lets the user pay for it or cancel it while it still awaits
 * payment. onCreate creates the listeners, binds the views, reads the intent extras and starts a
 * detail fetch through OrderDetailServer, which answers through postComplete. setDataView draws
 * nothing while order is null and is run again from postComplete once data arrives. When the order
 * is no longer awaiting payment, payResult becomes "1" and orderPayType decides whether the screen
 * finishes with RESULT_OK, finishes plainly, or redraws. Payment outcomes come back through
 * onActivityResult or the server status check in checkOrderPay, and both reuse that same
 * finish-or-reload rule.
 */
package com.brivovo.learningapp.person.order.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.common.OtherActivityManager;
import com.brivovo.learningapp.discover.trainclass.bean.Result;
import com.brivovo.learningapp.person.order.bean.Orders;
import com.brivovo.learningapp.person.order.httpserver.CancelOrderServer;
import com.brivovo.learningapp.person.order.httpserver.OrderDetailServer;
import com.brivovo.learningapp.person.order.view.PayMethodPopuView;
import com.brivovo.learningapp.view.MainContentFragment;
import com.brivovo.player.utils.DeviceInfo;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.ta.utdid2.android.utils.StringUtils;

public class OrderDetailActivity extends Activity implements OrderDetailServer.DetailHttpListener,View.OnClickListener{

	/**
	 * Created lazily on the first checkOrderPay call and reused on later checks.
	 */
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Shown in onStart of the status check and dismissed in onFinish, in onFailure, or when the
	 * response is rejected.
	 */
	private ProgressDialog mDialog;
	private RelativeLayout pxfLayout,cyfLayout,zsfLayout,roomLayout,payLayout;
	/**
	 * All three come from intent extras; isPayFinishBtn "1" turns the pay button into a
	 * payment-completion check.
	 */
	private String order_id,orderPayType,isPayFinishBtn;
	private TextView out_trade_no,orderBody,orderType,trade_status,gmt_create,total_amount,
			         trainprice_status,trainprice,foodprice,food_days,roomprice,room_days,room_date;
	private TextView total_amountView,to_payView,me_zsfTextView;
	private ImageView goBackView;
	private TextView cancelOrderTxtView;
	private Orders order;
	private OrderDetailServer.DetailHttpListener mDetailHttpListener;
	/**
	 * back() reads this value, and only "1" makes it return RESULT_OK to the caller.
	 */
	private String payResult="0";//0:未操作，1：支付成功，2：支付失败
	//支付失败处理监听
	private CustomPayFaildLisener customPayFaildLisener;
	//取消订单监听
	private CancelOrderServer.OnCancelListener mCancelListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.me_order_detail);
		// initView must run before initData, because initData resizes and relabels to_payView.
		initConfig();
		initView();
		initData();
		setDataView();
	}
	private void initConfig() {
		customPayFaildLisener = new CustomPayFaildLisener();
		mCancelListener=new CustomOnCancelListener();
	}
	private void initData() {
		// The launching intent must carry extras; isPayFinish defaults to "0" when it is absent.
		order_id=getIntent().getExtras().getString("order_id");
		orderPayType=StringHelper.toTrim(getIntent().getExtras().getString("orderPayType"));
		isPayFinishBtn=getIntent().getExtras().getString("isPayFinish","0");
		if(to_payView!=null){
			// With "1" the pay button becomes half the screen width and 54dp tall, and gets the
			// label that onClick matches to run checkOrderPay instead of opening the payment
			// popup.
			if(StringHelper.toTrim(isPayFinishBtn).equals("1")){
				RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) to_payView.getLayoutParams();
				layoutParams.width=DeviceInfo.getScreenWidth(this)/2;
				layoutParams.height= GlobalUtils.dipToPixel(this, 54);
				to_payView.setLayoutParams(layoutParams);
				to_payView.setText("点击完成支付");
			}
		}
		loadOrderData(order_id);
	}
	private void loadOrderData(String orderId) {
		// A null or empty id sends no request, so postComplete never runs and the screen stays
		// unfilled.
		if(!StringUtils.isEmpty(orderId)){
			// A new server object is made for each load, with this activity as its listener, so
			// every load ends in postComplete.
			OrderDetailServer detailServer=new OrderDetailServer(this, orderId);
			detailServer.setmDetailHttpListener(this);
			detailServer.getOrderDetail();
		}
	}
	private void initView() {
		goBackView=(ImageView) findViewById(R.id.goback);
		goBackView.setOnClickListener(this);
		
		// The view with id next serves as the cancel-order control; setDataView shows it only for
		// an unpaid order.
		cancelOrderTxtView=(TextView) findViewById(R.id.next);
		
		out_trade_no=(TextView) findViewById(R.id.out_trade_no);
		orderBody=(TextView) findViewById(R.id.orderBody);
		orderType=(TextView) findViewById(R.id.orderType);
		trade_status=(TextView) findViewById(R.id.trade_status);
		gmt_create=(TextView) findViewById(R.id.gmt_create);
		total_amount=(TextView) findViewById(R.id.total_amount);
		trainprice_status=(TextView) findViewById(R.id.trainprice_status);
		trainprice=(TextView) findViewById(R.id.trainprice);
		foodprice=(TextView) findViewById(R.id.foodprice);
		food_days=(TextView) findViewById(R.id.food_days);
		roomprice=(TextView) findViewById(R.id.roomprice);
		room_days=(TextView) findViewById(R.id.room_days);
		room_date=(TextView) findViewById(R.id.room_date);
		
		pxfLayout=(RelativeLayout) findViewById(R.id.pxfLayout);
		cyfLayout=(RelativeLayout) findViewById(R.id.cyfLayout);
		zsfLayout=(RelativeLayout) findViewById(R.id.zsyLayout);
		roomLayout=(RelativeLayout) findViewById(R.id.roomLayout);
		
		total_amountView=(TextView) findViewById(R.id.total_amountView);
		to_payView=(TextView) findViewById(R.id.to_pay);
		payLayout=(RelativeLayout) findViewById(R.id.payLayout);
		
		me_zsfTextView=(TextView) findViewById(R.id.me_zsf);
	}
	private void setDataView() {
		View trainclassLine=findViewById(R.id.trainclassLine);
		if(order!=null){
			out_trade_no.setText(order.getOut_trade_no());
			orderBody.setText(order.getBody());
			
			// Only WAIT_BUYER_PAY shows the pay bar and the cancel control and attaches their
			// click handlers; any other status is labelled as paid and hides both.
			if(order.getTrade_status().equals("WAIT_BUYER_PAY")){
				trade_status.setText("等待支付");
				payLayout.setVisibility(View.VISIBLE);
				to_payView.setOnClickListener(this);
				
				cancelOrderTxtView.setVisibility(View.VISIBLE);
				cancelOrderTxtView.setOnClickListener(this);
			}else{
				trade_status.setText("已支付");
				payLayout.setVisibility(View.GONE);
				cancelOrderTxtView.setVisibility(View.GONE);
			}
			// Resource types "1" to "4" each pick a label, and only "1" shows the training-class
			// divider; any other value leaves both as the layout defines them.
			if(order.getResouce_type().equals("1")){
				orderType.setText("培训班支付");
				trainclassLine.setVisibility(View.VISIBLE);
			}else if(order.getResouce_type().equals("2")){
				orderType.setText("课程支付");
				trainclassLine.setVisibility(View.GONE);
			}else if(order.getResouce_type().equals("3")){
				orderType.setText("题库支付");
				trainclassLine.setVisibility(View.GONE);
			}else if(order.getResouce_type().equals("4")){
				orderType.setText("续费支付");
				trainclassLine.setVisibility(View.GONE);
			}
			gmt_create.setText(order.getGmt_create());
			total_amount.setText("￥"+order.getTotal_amount());
			// Only type "1" fills the three fee rows, and each row reads its own status: "0" shows
			// the amount in red as still owed, "1" marks it paid, and "2" shows that it is not
			// charged; amounts go through NumberHelper.round with 2.
			if(order.getResouce_type().equals("1")){
				//培训费
				if(StringHelper.toTrim(order.getTrainprice_status_()).equals("0")){
					trainprice.setText("￥"+NumberHelper.round(order.getTrainprice_(), 2));
					trainprice.setTextColor(this.getResources().getColor(R.color.red));
				}else if(StringHelper.toTrim(order.getTrainprice_status_()).equals("1")){
					trainprice_status.setVisibility(View.VISIBLE);
					trainprice_status.setText("已付");
					trainprice.setText("￥"+NumberHelper.round(order.getTrainprice_(), 2));
				}else if(StringHelper.toTrim(order.getTrainprice_status_()).equals("2")){
					trainprice_status.setVisibility(View.GONE);
					trainprice.setText("不交");
				}
				//餐饮费
				if(StringHelper.toTrim(order.getTrainfood_status_()).equals("0")){
					foodprice.setText("￥"+NumberHelper.round(order.getFoodprice_(), 2));
					foodprice.setTextColor(this.getResources().getColor(R.color.red));
				}else if(StringHelper.toTrim(order.getTrainfood_status_()).equals("1")){
					food_days.setVisibility(View.GONE);
					foodprice.setText("已付 ￥"+NumberHelper.round(order.getFoodprice_(), 2));
				}else if(StringHelper.toTrim(order.getTrainfood_status_()).equals("2")){
					food_days.setVisibility(View.GONE);
					foodprice.setText("不交");
				} 
				//住宿费
				if(StringHelper.toTrim(order.getTrainroom_status_()).equals("0")){
					roomprice.setText("￥"+NumberHelper.round(order.getRoomprice_(), 2));
					roomprice.setTextColor(this.getResources().getColor(R.color.red));
				}else if(StringHelper.toTrim(order.getTrainroom_status_()).equals("1")){
					room_days.setVisibility(View.GONE);
					roomprice.setText("已付 ￥"+NumberHelper.round(order.getRoomprice_(), 2));
				}else if(StringHelper.toTrim(order.getTrainroom_status_()).equals("2")){
					room_days.setVisibility(View.GONE);
					roomprice.setText("不交");
				}  
				//显示住宿费分类 
				if(order.getRoom_type_()!=null){
					if(order.getRoom_type_()==1){
						me_zsfTextView.setText("住宿费（单间）");
					}else if(order.getRoom_type_()==2){
						me_zsfTextView.setText("住宿费（标间）");
					}else{
						me_zsfTextView.setText("住宿费");
					}
				}else{
					me_zsfTextView.setText("住宿费");
				}
			}else{
				pxfLayout.setVisibility(View.GONE);
				cyfLayout.setVisibility(View.GONE);
				zsfLayout.setVisibility(View.GONE);
				roomLayout.setVisibility(View.GONE);
			}
			// The footer repeats the total amount next to the pay button.
			total_amountView.setText("金额：￥"+order.getTotal_amount());
		}
	}

	/**
	 * Receives the fetched order; a status other than WAIT_BUYER_PAY counts as paid. Then
	 * orderPayType "1" returns RESULT_OK and finishes, "2" or "3" finish with no result, and any
	 * other value redraws; a waiting order just redraws.
	 */
	@Override
	public void postComplete(Orders orders) {
		order=orders;
		if(!StringHelper.toTrim(orders.getTrade_status()).equals("WAIT_BUYER_PAY")){
			payResult="1";
			if(orderPayType.equals("1")){
				setResult(RESULT_OK);
				finish();
			}else if(orderPayType.equals("2")){
				finish();
			}else if(orderPayType.equals("3")){
				finish();
			}else{
				setDataView();
			}
		}else{
			setDataView();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			back();
			break;
		case R.id.next:
			// The cancel request uses the currently loaded order, and CustomOnCancelListener
			// closes the screen when it completes.
			CancelOrderServer cancelOrderServer=new CancelOrderServer(this, order);
			cancelOrderServer.setmCancelListener(mCancelListener);
			cancelOrderServer.cancenlOrder();
			break;
		case R.id.to_pay:
			// The button's label chooses the action: the completion label queries the server, and
			// every other label opens the same payment popup, which is given to_payView and the
			// pay-failure listener.
			String payTypeString=to_payView.getText().toString();
			if(StringHelper.toTrim(payTypeString).equals("点击完成支付")){
				checkOrderPay();
			}else if(StringHelper.toTrim(payTypeString).equals("去支付")){
				PayMethodPopuView popuView=new PayMethodPopuView(this, getWindow().getDecorView(), order , to_payView);
				popuView.setCustomPayFaildLisener(customPayFaildLisener);
				popuView.getConfirmPopuwindow();
			}else{
				PayMethodPopuView popuView=new PayMethodPopuView(this, getWindow().getDecorView(), order , to_payView);
				popuView.setCustomPayFaildLisener(customPayFaildLisener);
				popuView.getConfirmPopuwindow();
			}
			break;
		default:
			break;
		}
	}
	private void back() {
		// "1" reports RESULT_OK before finishing, "0" and "2" finish with no result, and any other
		// value leaves the screen open.
		if(payResult.equals("0")){
			finish();
		}else if(payResult.equals("1")){
			setResult(RESULT_OK);
			finish();
		}else if(payResult.equals("2")){
			finish();
		}
	}
	/**
	 * 向服务器查询订单是否支付成功
	 */
	public void checkOrderPay() {
		if(mAbHttpUtil==null)
			mAbHttpUtil=AbHttpUtil.getInstance(this);
		// The 20-second timeout is set again on every check, on the shared instance.
		mAbHttpUtil.setTimeout(20*1000);
		AbRequestParams params=new AbRequestParams();
		params.put("order_id", order_id);
		String url="https://www.learning.example:10060/V2/orders/orders_queryOrderDetail";
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener(){
			@Override
			public void onStart() {
				mDialog=ProgressDialog.show(OrderDetailActivity.this, "温馨提示", "获取订单支付状态");
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				// OnSucessParamTool first validates the raw response. If it passes and the Result
				// status is true, the order is reloaded so postComplete decides what follows; a
				// false status reopens the payment popup. A null Result does nothing, and a
				// rejected response closes the screen with a toast.
				if(OnSucessParamTool.onSucessResult(OrderDetailActivity.this, content)){
					Result result=GsonUtils.fromJson(content,Result.class);
					if(result!=null){
						if(result.isStatus()){
							loadOrderData(order_id);
						}else{
							PayMethodPopuView popuView=new PayMethodPopuView(OrderDetailActivity.this, getWindow().getDecorView(), order , to_payView);
							popuView.setCustomPayFaildLisener(customPayFaildLisener);
							popuView.getConfirmPopuwindow();
						}
					}
				}else{
					mDialog.dismiss();
					AbToastUtil.showToast(OrderDetailActivity.this, "订单支付状态获取失败");
					finish();
				}
			}
			@Override
			public void onFinish() {
				// Dismisses the progress dialog that onStart opened.
				mDialog.dismiss();
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				mDialog.dismiss();
				// On a network failure the throwable's message is toasted and the screen closes
				// without setting a result.
				AbToastUtil.showToast(OrderDetailActivity.this, error.getMessage());
				finish();
			}
		});
	}
	@Override
	public void onBackPressed() {
		back();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All four request codes treat RESULT_OK as a successful payment; other result codes, and
		// any other request code, leave payResult unchanged.
		switch (requestCode) {
		case 60003:
			if(resultCode==RESULT_OK){
				payResult="1";//成功
				resultOrderIntent();
			}
			break;
		case 90016:
			if(resultCode==RESULT_OK){
				payResult="1";//成功
				resultOrderIntent();
			}
			break;
		case 90017:
			if(resultCode==RESULT_OK){
				payResult="1";//成功
				resultOrderIntent();
			}
			break;
		case 90019:
			if(resultCode==RESULT_OK){
				payResult="1";//成功
				resultOrderIntent();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Follows the same rule as postComplete, but the fallback reloads by order.getId(), so it
	 * relies on an order having already been loaded.
	 */
	private void resultOrderIntent() {
		if(orderPayType.equals("1")){
			setResult(RESULT_OK);
			finish();
		}else if(orderPayType.equals("2")){
			finish();
		}else if(orderPayType.equals("3")){
			finish();
		}else{
			loadOrderData(order.getId());
		}
	}
	/**
	 * CustomPayFaildLisener implements this, and onClick and checkOrderPay hand an instance of it
	 * to PayMethodPopuView.
	 */
	private interface PayFaildLisener{
		void sendResult();
	}
	public class CustomPayFaildLisener implements PayFaildLisener{
		@Override
		public void sendResult() {
		}
	}
	/**
	 * Closes the screen once cancellation completes, without setting a result and without reading
	 * the returned order.
	 */
	public class CustomOnCancelListener implements CancelOrderServer.OnCancelListener{
		@Override
		public void cancelComplete(Orders orders) {
			finish();
		}
		
	}
	/**
	 * Marks the payment as failed, finishes every activity tracked by OtherActivityManager, then
	 * uses MainContentFragment's static pager and tab group to select page 3 and the personal tab.
	 */
	private void payFaildHandle(){
		payResult="2";//失败
		OtherActivityManager.finishAllActivity();
		MainContentFragment.curFragment = 3;
		MainContentFragment.indexViewPager.setCurrentItem(MainContentFragment.curFragment);
		MainContentFragment.mTabButtonGroup.check(R.id.home_tab_personal);
				
	}
}
