/*
 * Drives the payment screen for a training class fee, covering the training fee, meals and
 * accommodation. onCreate reads the class from the intent, binds the views and asks the server for
 * the user's payment record. The reply decides the path through the rest of the class. For
 * plan_flag "1", each item is fixed by the server and only shown. For "2", any item whose status
 * is "0" is left for the user to choose through popups and the date and meal chooser screens. The
 * popups report back through one shared callback object that updates the flags and recalculates
 * the totals. The pay button checks the flags, then posts an encrypted "#"-joined order and opens
 * the order screen.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.common.OtherActivityManager;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassOrderBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassUserPrice;
import com.brivovo.learningapp.discover.trainclass.utils.TrainClassUtils;
import com.brivovo.learningapp.discover.trainclass.view.TrainClassPayCustomView;
import com.brivovo.learningapp.view.CustomProgressDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.Arith;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.SecurityTools;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.security.AESCryptos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 培训班费用支付页面
 * 1。确定是否住宿、单间还是标间、什么时间入住、是否交完钱
 * 2。确定是否用餐、什么时间用餐、是否交完钱
 * 3。确定是否已经支付过培训费和会务费
 *
 */

public class TrainClassPayActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Shows the chosen room standard; it is written by both initSelectRoomType and the selectZsbz
	 * callback.
	 */
	private TextView trainclassZsbzSelectTextView;//标准
	private RelativeLayout accommodationRelative;//选择是否住宿
	
	private RelativeLayout selectZsbzLayout;//选择住宿标准
	private RelativeLayout selectRoomDate;//请选择入住日期
	private LinearLayout roomdateViewList; // 入住日期列表
	private RelativeLayout addTimesLayout;//增加时间段
	
	private RelativeLayout dinnerRelative;//选择是否用餐
	private RelativeLayout dinnerLayout;//餐费显示界面
	
	
	private TextView roomDateText;//选择入住日期
	private TextView dinnerDateText;//选择用餐日期
	private RelativeLayout selectDinnerDateLayout;//选择用餐日期
	
	private TextView addRoomdate;//增加入住时间
	private TextView dinnerPriceTextView;//餐费
	private ScrollView scrollView;

	/**
	 * This one popup helper is reused for the accommodation and meal yes/no popups, while the room
	 * standard popup builds a fresh helper on each click.
	 */
	private TrainClassPayCustomView customView = new TrainClassPayCustomView(this);

	private CustomProgressDialog progressDialog;
	private TextView  iSDinner;//是否用餐
	
	private TextView trainclassIsAccommodation ;//选择是否住宿
	
	
	private AbHttpUtil mAbHttpUtil = null;

	/**
	 * Copied from the payment record reply; nothing else in this class reads it.
	 */
	private String chaMonth_;

	
	
//	<!-- ========================== 培训费费用总数 ============================== -->
	private TextView trainClassPayBtn;//确定付款
	private TextView mTextRoomTotalPrice;//住宿费
	private TextView trainPriceAndMeetingPrice,isPaytrainPriceAndMeetingPrice;//培训费与会务费
	TextView trainClassPayTotalPrice;//费用总数
	
//		<!-- ========================== 培训班信息 ============================== -->
	
	
	private String trainClassName;
	
//		<!-- ========================== 培训班ID ============================== -->
	private String trainClassId;
	
//		<!-- ========================== 用户培训班ID ============================== -->
	private String trainClassUserId;
	
	
	private String task_type;
	
	private LinearLayout trainClassAccommodationLayout ;
	
	private LinearLayout selectDinnerLayout;//选择用餐界面
//	<!-- ========================== 总金额 ============================== -->
	
	private double totalPrice;//总金额 
	
	/**
	 * Each entry holds stay_stat_time, stay_stop_time and room_num as produced by
	 * stringToRoomDate. When the plan fixes the rooms, the whole list is replaced by the server's
	 * list, and the order string serialises it to JSON for the plan_flag "2" path.
	 */
	private List<Map<String, Object>> datatimeList = new ArrayList<Map<String,Object>>();//住宿时间
	
	/**
	 * Comes from the server record, while selectRoomType is the value that goes into the order; 0
	 * in either means no standard is set.
	 */
	private int room_type = 0;//房间标准 1:单间：2：标间
	private int selectRoomType = 0;//用户选择的房间标准 1:单间：2：标间
	
	
	/**
	 * Each status is "0" when the item still has to be paid, "1" when it is already paid and "2"
	 * when it is not needed, as the labels set for each value show. Only items at "0" count toward
	 * the total and are passed to the order screen.
	 */
	private String t_train_price_status;
	private String t_room_price_status;
	private String t_food_price_status;
	
	/**
	 * Goes into the order as the third "#" field; it stays empty until the server record or the
	 * accommodation popup sets it.
	 */
	private String room_status = ""; //1是住宿，2不住宿
	
	//============================= 用户选择的用餐的类型 ==================================
	
	private int selectJcType;//1：用餐；2：不用餐
	
	
	//========================== 培训班信息 ===============================
	TrainClassBean trainClassBean;
	
	
	/**
	 * A single instance is built in initConfig and handed to every popup, so all yes/no and
	 * standard choices flow through the same three methods.
	 */
	private IsSelectDinnerAndAccommodationClick isSelectDinnerAndAccommodationClick;
	   
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of the init calls matters. initIntentData must run before initView, which
		// shows trainClassName. Both must run before the query, because its callbacks write into
		// the bound views and read plan_flag.
		super.onCreate(savedInstanceState);
		// 隐藏标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_trainclass_paying);
		OtherActivityManager.addActivity(this);
		
		initConfig();
		// 初始化传递过来的值
		initIntentData();
		
		// 初始化控件
		initView();
		
		// 查询用户缴费
		
		initUserTrainClassContributionRecord();
		
		
	}
	
	private void initConfig(){
		
		
		// These callbacks run when the user picks an option in a popup. Each one updates the label
		// and flags and then recalculates, so the total and the pay button stay in step with the
		// choice.
		isSelectDinnerAndAccommodationClick  = new IsSelectDinnerAndAccommodationClick() {
			
			@Override
			public void selectZsbz(int type) {

				isSelectZsbzFlag = true;
				// Type 1 means a single room; any other value is labelled as a twin room. The room
				// price is then recomputed against the ranges already chosen.
				if (type == 1) { // 单间
					trainclassZsbzSelectTextView.setText("单间");
				}else{// 标间
					trainclassZsbzSelectTextView.setText("标间");
				}
				selectRoomType = type;
				calculateRoomPrice();
			}
			
			
			
			@Override
			public void selectDinner(boolean isSelectDinner) {
				dinnerPriceFlag = true;
				// Choosing to dine clears isSelectJcFlag until calculateDinnerPrice sees a
				// positive meal total. Choosing not to dine empties the chosen meal times, resets
				// the picker text and zeroes the meal total, so nothing from an earlier pick is
				// charged.
				if (isSelectDinner) {
					selectJcType = 1;
					iSDinner.setText("用餐");
					isSelectJcFlag = false;
				}else{
					selectJcType = 2;
					isSelectJcFlag = true;
					iSDinner.setText("不用餐");
					clearSelectDinnerData();
					initSelectDinnerViewStyle();
					dinnerTotalPrice = 0.0;
				}
				calculateTrainTotalPrice();
			}
			
			
			@Override
			public void IsAccommodation(boolean isAccommodation) {
				
			
				selectIsRoom = true; 
				// Choosing to stay leaves accommodationPriceFlag false until at least one date
				// range is added, and it reapplies the server room standard. If that standard is
				// 0, the user must still pick one. Choosing not to stay drops all ranges and their
				// rows, zeroes the room total and marks the standard as settled with type 0.
				if (isAccommodation) {
					trainclassIsAccommodation.setText("住宿");
					room_status = "1";
					accommodationPriceFlag = false;
					initSelectRoomType(room_type);
				}else{
					trainclassIsAccommodation.setText("不住宿");
					clearSelectRoomData();
					initSelectRoomViewStyle();
					roomTotalprice = 0.0;
					room_status = "2";
					accommodationPriceFlag = true;
					isSelectZsbzFlag = true;
					selectRoomType = 0;
				}
				
				calculateTrainTotalPrice();
			}

			
		};
		
	}
	private double breakfastprice;
	private double lunchprice;
	private double dinnerprice;
	private double trainprice;
	private double singleroom;
	private double twinroom;
	
	/**
	 * The intent must carry a TrainClassBean under "trainClass", because its fields are read at
	 * once. The nightly room prices, meal prices and training fee captured here are the unit
	 * prices for every later calculation.
	 */
	private void initIntentData(){
		Intent intent = getIntent();
		trainClassId = StringHelper.toTrim(intent.getStringExtra("trainClassId"));
		trainClassBean = (TrainClassBean) intent.getSerializableExtra("trainClass");
		trainClassUserId = intent.getExtras().getString("trainClassUserId","");
		
		trainClassName = StringHelper.toTrim(trainClassBean.getName());
		
		task_type = StringHelper.toTrim(trainClassBean.getTask_type());
        // "1" selects the fixed plan path and "2" the user-choice path in initClassData; any other
        // value ends the screen.
        plan_flag = StringHelper.toTrim(trainClassBean.getPlan_flag());//是否内训：1：内训；2：外训
		
		
		singleroom = trainClassBean.getSingleroom();
		twinroom = trainClassBean.getTwinroom();
		breakfastprice = trainClassBean.getBreakfastprice();
		lunchprice = trainClassBean.getLunchprice();
		dinnerprice = trainClassBean.getDinnerprice();
		trainprice = trainClassBean.getTrainprice();
		
	}
	
	/**
	 * Binds the views and the click handlers. The accommodation details block starts hidden and is
	 * shown when the plan supplies rooms; for the user path it is handed to the popup.
	 */
	private void initView(){
		((ImageView) findViewById(R.id.goback)).setOnClickListener(this);
		((TextView) findViewById(R.id.next)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.top_center_txt)).setText(getResources().getString(R.string.pxb_zf));
		((TextView) findViewById(R.id.trainclass_pay_classtitle)).setText(StringHelper.toTrim(trainClassName));//培训班名称
		
		
		trainPriceAndMeetingPrice = (TextView) findViewById(R.id.trainclass_pay_train_price_txt);//培训费
		isPaytrainPriceAndMeetingPrice = (TextView) findViewById(R.id.trainclass_pay_train_price_ispay_txt);
		
		iSDinner = (TextView) findViewById(R.id.trainclass_pay_dinner_price_day_txt);
		
		trainclassIsAccommodation = (TextView) findViewById(R.id.trainclass_is_accommodation_txt);
		
	
		trainClassAccommodationLayout = (LinearLayout) this.findViewById(R.id.trainclass_accommodation_select_layout_linear);
		trainClassAccommodationLayout.setVisibility(View.GONE);
		
		
		selectRoomDate = (RelativeLayout) findViewById(R.id.selectInitTime);
		selectRoomDate.setOnClickListener(this);
		roomDateText = (TextView) findViewById(R.id.roomDateText);
		
		roomdateViewList = (LinearLayout)findViewById(R.id.roomdateList);
		
		addTimesLayout = (RelativeLayout)findViewById(R.id.addTimsLayout);
		addRoomdate = (TextView)findViewById(R.id.addRoomdate);
		addRoomdate.setOnClickListener(this);
		
		
		selectDinnerDateLayout = (RelativeLayout)findViewById(R.id.selectDinnerDateLayout);
		selectDinnerDateLayout.setOnClickListener(this);
		
		dinnerDateText = (TextView)findViewById(R.id.dinnerDateText);

		mTextRoomTotalPrice = (TextView)findViewById(R.id.trainclass_accommodation_price_txt);
		trainClassPayTotalPrice = (TextView)findViewById(R.id.trainclass_total_price_txt);
		
		trainClassPayBtn = (TextView)findViewById(R.id.trainclass_total_price_sure_btn);
		trainClassPayBtn.setOnClickListener(this);
		
		// 选择标准 标间与单间
		trainclassZsbzSelectTextView = (TextView) findViewById(R.id.trainclass_zsbz_select_text);
		
		accommodationRelative = (RelativeLayout) this.findViewById(R.id.trainclass_accommodation_standard_relaytive);
		accommodationRelative.setOnClickListener(this);
		
		selectZsbzLayout = (RelativeLayout) findViewById(R.id.selectZsbzLayout);
		selectZsbzLayout.setOnClickListener(this);
		
		
		// 用餐
		dinnerRelative = (RelativeLayout)this.findViewById(R.id.trainclass_pay_dinner_price_day_relaytive);
		dinnerRelative.setOnClickListener(this);
		
		selectDinnerLayout = (LinearLayout)this.findViewById(R.id.trainclass_dinner_select_layout);
		
		dinnerLayout = (RelativeLayout)findViewById(R.id.trainclass_dinnerprice_layout);
		
		dinnerPriceTextView = (TextView)findViewById(R.id.trainclass_dinnerprice_txt);
		
		scrollView = (ScrollView) findViewById(R.id.trainclass_pay_scrollview);
		
		
	}
	
	
	
	
	private String plan_flag;//是否内训：1：内训；2：外训
	/**
	 * 查询用户培训班缴费记录
	 */
	private void initUserTrainClassContributionRecord() {
		// Reuses the shared HTTP helper with a ten second timeout and posts the class id and the
		// user's class id to fetch the fee record.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(1000 * 10);
		AbRequestParams params = new AbRequestParams();
		
		params.put("trainclassid", trainClassId);
		params.put("class_user_id", trainClassUserId);
		
		mAbHttpUtil.post("https://www.trainclass.example:10060/V2/trainClassPrice/trainClassPrice_queryUserTrainPrice",
				params, new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						progressDialog = new CustomProgressDialog(
								TrainClassPayActivity.this);
						progressDialog.setMessage("查询订单支付信息……");
						progressDialog.show();
					}
					
					@Override
					public void onSuccess(int statusCode, String content) {
					
						boolean isSuccess = OnSucessParamTool.onSucessResult(
								TrainClassPayActivity.this, content);

						// A record that cannot be parsed closes the screen. Otherwise the server
						// room standard is applied first, and initClassData then overrides the
						// flags as each plan requires.
						if (isSuccess){
							TrainClassUserPrice userPrice =  GsonUtils.fromJson(content, TrainClassUserPrice.class);
							if (userPrice != null) {
								chaMonth_ = userPrice.getChaMonth_();
								initSelectRoomType(userPrice.getRoom_type());
								initClassData(userPrice);
							}else{
								
								finish();
							}
							
						}
						
						
  					}
					
					@Override
					public void onFinish() {
						progressDialog.dismiss();
					}
					
					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						progressDialog.dismiss();
						AbToastUtil.showToast(TrainClassPayActivity.this,
								error.getMessage());
					}
				});
	}
	
	/**
	 * 判断是内训还是外训
	 * @param userPrice
	 */
	private void initClassData(TrainClassUserPrice userPrice){
		// For example, a value of "3" or an empty value shows the no-payment-needed toast and
		// closes the screen without showing any fees.
		if (plan_flag.equals("1")) {//内训
			insideThePlanData(userPrice);
			
		}else if (plan_flag.equals("2")) {//外训
			outsideThePlanData(userPrice);
		}else{
			AbToastUtil.showToast(this, "此培训班无需支付");
			finish();
		}
		
	}
	
	
	/**
	 * The pay button needs these four flags, plus isSelectJcFlag and isSelectZsbzFlag, to be all
	 * true before it submits an order.
	 */
	private boolean trainPriceFlag;//培训费是否已确定
	private boolean dinnerPriceFlag;//用餐是否已确定
	private boolean selectIsRoom;//选择是否住宿
	private boolean accommodationPriceFlag;//住宿是否已确定
	private boolean isSelectZsbzFlag = false;//是否已选住宿标准
	
	/**
	 * 插入到内训计划那边的费用
	 * @param userPrice
	 */
	private void insideThePlanData(TrainClassUserPrice userPrice){
		// The status fields must be read first, because every later step branches on
		// t_food_price_status and t_room_price_status.
		getTrainClassPriceInfo(userPrice);
		
		isPaytrainPriceAndMeetingPrice(userPrice);
		//显示用餐费用流程
		IsPayDinnerPriceInsideThePlan(userPrice);
		
		//显示住宿费用流程
		IsPayAccommodationPriceInsiteThePlan(userPrice);
		
		
		calculateTrainTotalPrice();
		// 全都完成,无需后续
		this.selectIsRoom = true;
		this.trainPriceFlag = true;
		this.dinnerPriceFlag = true;
		this.accommodationPriceFlag = true;
		
		
	}
	
	/**
	 * 插入到外训计划那边的费用
	 */
	private void outsideThePlanData(TrainClassUserPrice userPrice){
		// Unlike the plan path, no flags are forced here. Each item whose status is "0" keeps its
		// flag false until the user makes a choice through the popups.
		getTrainClassPriceInfo(userPrice);
		
		isPaytrainPriceAndMeetingPrice(userPrice);
		//显示用餐费用流程
		IsPayDinnerPriceOutThePlan(userPrice);
		
		IsPayAccommodationPriceOutThePlan(userPrice);
		
		
		calculateTrainTotalPrice();
	}
	
	
	/**
	 * Marks the meal times as settled and shows the meal block read-only. Tapping the date row now
	 * opens a list of the server's meal times instead of the meal chooser that initView attached,
	 * and the yes/no row is made unclickable.
	 */
	private void showDinnerPriceInsideThePlan( final TrainClassUserPrice userPrice){
		
		isSelectJcFlag = true;
		
		selectDinnerLayout.setVisibility(View.VISIBLE);
		
		dinnerDateText.setText("查看");
		selectDinnerDateLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in =new Intent(TrainClassPayActivity.this,TrainClassDinnerListActivity.class);
				in.putExtra("dinner_times", (Serializable)userPrice.getTrainclassUserEatFoodTimeList_());
				startActivity(in);
			}
		});
		
		selectJcType = 1;
		// A status of "1" prefixes the amount with the paid marker, while any status other than
		// "0" or "1" leaves the price text unchanged.
		if (t_food_price_status.equals("0")) {
			dinnerPriceTextView.setText("￥"+dinnerTotalPrice);
		}else if(t_food_price_status.equals("1")){
			dinnerPriceTextView.setText("已交  ￥"+dinnerTotalPrice);
		}
		dinnerRelative.setClickable(false);
		
		
	}
	
	/**
	 * 插入到内训计划那边的费用 显示日期
	 */
	private void showRoomDateInsideThePlan( TrainClassUserPrice userPrice){
		// The server's room ranges replace the local list. The "select dates" row is hidden so no
		// ranges can be added, and the rows are drawn without delete buttons.
		datatimeList = userPrice.getTrainclassUserRoomTimeList_();
		if (t_room_price_status.equals("0")) {
			trainclassIsAccommodation.setText("住宿");
		}else if(t_room_price_status.equals("1")){
			// Once rooms are paid, the room standard can no longer be changed.
			selectZsbzLayout.setClickable(false);
			trainclassIsAccommodation.setText("已交 住宿");
		}
		
		accommodationRelative.setClickable(false);
		
		trainClassAccommodationLayout.setVisibility(View.VISIBLE);
		selectRoomDate.setVisibility(View.GONE);
		
		// 插入view
		initRoomdateViewList();
	
	}
	
	/**
	 * 显示住宿费用
	 * @param userPrice
	 */
	private void getTrainClassPayAccommodationPrice(TrainClassUserPrice userPrice){
		//显示住宿费用
		if(userPrice.getT_room_price() != null){
			// The room price is turned into text and parsed as a double. If it is null, the
			// earlier roomTotalprice, which is 0.0 on first load, is kept.
			roomTotalprice = Double.parseDouble(userPrice.getT_room_price()+"");
		}
		mTextRoomTotalPrice.setText("￥"+roomTotalprice);

	}
	
	/**
	 * 判断是否需要支付培训费和会务费
	 * @param userPrice 
	 */
	private void isPaytrainPriceAndMeetingPrice(TrainClassUserPrice userPrice){
		
		// A status of "0" leaves the paid label untouched, "1" shows it as paid and "2" as not
		// required. The fee itself is always shown and trainPriceFlag is always set, because the
		// user never chooses the training fee.
		if (!StringHelper.toTrim(userPrice.getT_train_price_status()).equals("0")){
			if (StringHelper.toTrim(userPrice.getT_train_price_status()).equals("1")) {
				isPaytrainPriceAndMeetingPrice.setText("已交");
			}else if (StringHelper.toTrim(userPrice.getT_train_price_status()).equals("2")) {
				isPaytrainPriceAndMeetingPrice.setText("不交");
			}
		}
		trainPriceFlag = true;
		trainPriceAndMeetingPrice.setText("￥"+trainprice);
	}
	
	
	//===========================插入到内训里的费用计算============================
	
	/**
	 * 判断是否需要支付用餐费
	 * @param userPrice 
	 */
	private void IsPayDinnerPriceInsideThePlan(TrainClassUserPrice userPrice){
		// For both "0" and "1", the meal total is read from the record and shown read-only, and
		// the label tells the two apart. "2" marks meals as not taken, with selectJcType 2, and
		// locks the row.
		if (t_food_price_status.equals("0")) {//需要用餐
			
			calculationDiinerToltalPrice(userPrice);
			
			showDinnerPriceInsideThePlan(userPrice);
			
			iSDinner.setText("用餐");
		}else if (t_food_price_status.equals("1")) {
			
			calculationDiinerToltalPrice(userPrice);
			
			showDinnerPriceInsideThePlan(userPrice);
			
			iSDinner.setText("已交 用餐");
		}else if (t_food_price_status.equals("2")) {
			
			isSelectJcFlag = true;
			selectJcType = 2;
			
			iSDinner.setText("不用餐");
			dinnerRelative.setClickable(false);
			
			
		}
	}
	
	private double dinnerTotalPrice;//用餐总金额
	/**
	 * 读取用餐总金额
	 */
	private void calculationDiinerToltalPrice(TrainClassUserPrice userPrice){
		// A null food price leaves the earlier total in place.
		if(userPrice.getT_food_price() != null){
			dinnerTotalPrice = Double.parseDouble(userPrice.getT_food_price()+"");
		}
	}

	/**
	 * 判断是否需要支付用餐费——外部计划那边
	 * @param userPrice 
	 */
	private void IsPayDinnerPriceOutThePlan(TrainClassUserPrice userPrice){
		// Status "0" only clears dinnerPriceFlag. The user must then choose through the meal
		// popup, whose callback sets the flag back to true.
		if (t_food_price_status.equals("0")) {//待用户选择是否用餐
			dinnerPriceFlag = false;
		}else if (t_food_price_status.equals("1")) {
			
			calculationDiinerToltalPrice(userPrice);
			
			showDinnerPriceInsideThePlan(userPrice);
			iSDinner.setText("已交 用餐");
			dinnerPriceFlag = true;
		}else if (t_food_price_status.equals("2")) {
			isSelectJcFlag = true;
			selectJcType = 2;
			iSDinner.setText("不用餐");
			dinnerRelative.setClickable(false);
			dinnerPriceFlag = true;
		}
	}
	
	/**
	 * 设置房间标准
	 * @param roomType
	 */
	private void initSelectRoomType(int roomType){
		// Any value other than 1 or 2, such as the 0 a record carries when no standard is set,
		// resets the choice to "请选择" and keeps the pay button blocked until a standard is picked.
		if (roomType == 1) { // 单间
			selectRoomType = 1;
			isSelectZsbzFlag = true;
			
			trainclassZsbzSelectTextView.setText("单间");
		
		}else if(roomType == 2){// 标间
			
			selectRoomType = 2;
			isSelectZsbzFlag = true;
			trainclassZsbzSelectTextView.setText("标间");
		}else{
			selectRoomType = 0;
			isSelectZsbzFlag = false;
			
			trainclassZsbzSelectTextView.setText("请选择");
		}
	}
	
	/**
	 * 判断是否需要支付住宿费——insite计划那边
	 * @param userPrice
	 */
	private void IsPayAccommodationPriceInsiteThePlan(TrainClassUserPrice userPrice){
		
		// 不需要选单间与标间了
		isSelectZsbzFlag = true;
		
		// On the plan path, statuses "0" and "1" both show the server's room ranges and price, and
		// the label tells the two apart. "2" locks the yes/no row as not staying.
		if (t_room_price_status.equals("0")) {
			
			showRoomDateInsideThePlan(userPrice);
			//显示住宿费用
			getTrainClassPayAccommodationPrice(userPrice);
			room_status = "1";
		}else if (t_room_price_status.equals("1")) {
			showRoomDateInsideThePlan(userPrice);
			//显示住宿费用
			getTrainClassPayAccommodationPrice(userPrice);
			room_status = "1";
		}else if (t_room_price_status.equals("2")) {
			trainclassIsAccommodation.setText("不住宿");
			accommodationRelative.setClickable(false);
			room_status = "2";
		}
	}
	/**
	 * 判断是否需要支付住宿费——外部计划那边
	 * @param userPrice
	 */
	private void IsPayAccommodationPriceOutThePlan(TrainClassUserPrice userPrice){
		// Status "0" leaves both the stay choice and the date choice open for the user. The "1"
		// and "2" cases settle them as the plan path does, and also set the two flags themselves.
		if (t_room_price_status.equals("0")) {
			selectIsRoom = false;
			accommodationPriceFlag = false;
		}else if (t_room_price_status.equals("1")) {
			showRoomDateInsideThePlan(userPrice);
			//显示住宿费用
			getTrainClassPayAccommodationPrice(userPrice);
			room_status = "1";
			selectIsRoom = true;
			accommodationPriceFlag = true;
		}else if (t_room_price_status.equals("2")) {
			trainclassIsAccommodation.setText("不住宿");
			accommodationRelative.setClickable(false);
			room_status = "2";
			selectIsRoom = true;
			accommodationPriceFlag = true;
		}
	}
	
	/**
	 * 计算总费用
	 */
	private void calculateTrainTotalPrice(){
		
		double tprice = 0.0;
		// Only items still owed, with status "0", are added. For example, a training fee of 800 at
		// "0", meals at "1" and rooms at "0" with a room total of 300 give 1100, rounded to two
		// places for display.
		if ("0".equals(t_train_price_status)) {
			tprice = trainprice;
		}
		
		double dprice = 0.0;
		if ("0".equals(t_food_price_status)) {
			dprice = dinnerTotalPrice;
		}
		
		double rprice = 0.0;
		if ("0".equals(t_room_price_status)) {
			rprice = roomTotalprice;
		}
		
		totalPrice = tprice + dprice + rprice ;
		trainClassPayTotalPrice.setText("金额：￥"+Arith.round(totalPrice, 2));

		// The button reads "完成" only when nothing is owed and the three main flags are set. A zero
		// total while a choice is still open keeps the payment label.
		if (totalPrice == 0.0) {
			if (dinnerPriceFlag && accommodationPriceFlag && trainPriceFlag) {
				// 用户已经全支付完了
				trainClassPayBtn.setText("完成");
			}else{
				trainClassPayBtn.setText("确认付款");
			}
			
		}else{
			trainClassPayBtn.setText("确认付款");
		}
		
	}
	
	
	/**
	 * 读取房间标准与各项缴费状态
	 * @param userPrice
	 */
	private void getTrainClassPriceInfo(TrainClassUserPrice userPrice){
		// The statuses are trimmed before they are stored, so the equals("0"/"1"/"2") checks
		// elsewhere compare clean strings.
		room_type = userPrice.getRoom_type();
		t_train_price_status = StringHelper.toTrim(userPrice.getT_train_price_status());
		t_room_price_status = StringHelper.toTrim(userPrice.getT_room_price_status());
		t_food_price_status = StringHelper.toTrim(userPrice.getT_food_price_status());
		
	}
	
	private double roomTotalprice;//住宿总金额
	/*
	 * 清空已选的住宿时间
	 */
	private void clearSelectRoomData(){
		this.datatimeList.clear();
	}

	/**
	 * 清空已选的用餐时间
	 */
	private void clearSelectDinnerData(){
		this.dinnerTimes.clear();
	}
	/**
	 * 初始化选择自己的房间样式
	 */
	private void initSelectRoomViewStyle(){
		// Brings back the initial "select dates" row and hides the "add more" row, matching the
		// now empty range list.
		selectRoomDate.setVisibility(View.VISIBLE);
		addTimesLayout.setVisibility(View.GONE);
		roomdateViewList.removeAllViews();
	}
	/**
	 * 初始化选择用餐样式
	 */
	private void initSelectDinnerViewStyle(){
		dinnerDateText.setText("请选择");
	}
	
	@Override
	public void onClick(View v) {
		Intent in;
		switch (v.getId()) {
		// The accommodation details layout is passed to the popup together with the scroll view.
		// The shared callback is attached after the popup is built, and it receives the user's
		// answer.
		case R.id.trainclass_accommodation_standard_relaytive://选择是否住宿

			customView.getIsAccommodationConfirmPopuwindow(scrollView, trainClassAccommodationLayout);
			customView.setIsSelectDinnerAndAccommodationClick(isSelectDinnerAndAccommodationClick);
			break;
		case R.id.selectZsbzLayout://选择住宿标准

			TrainClassPayCustomView selectZsbzCustomView = new TrainClassPayCustomView(this);
			selectZsbzCustomView.getSelectZsbzConfirmPopuwindow(scrollView, trainClassAccommodationLayout);
			selectZsbzCustomView.setIsSelectDinnerAndAccommodationClick(isSelectDinnerAndAccommodationClick);
			break;
			
		case R.id.selectInitTime://选择时间段   
			in =new Intent(this,TrainClassRoomActivity.class);
			in.putExtra(TrainClassUtils.START_TRAINCLASS_DATE, trainClassBean.getStarttime());
			in.putExtra(TrainClassUtils.STOP_TRAINCLASS_DATE, trainClassBean.getEndtime());
			in.putExtra("datatimes", (Serializable)datatimeList);
			startActivityForResult(in, 90021);
			break;
			
		case R.id.addRoomdate: //增加时间

			in =new Intent(this,TrainClassRoomActivity.class);
			in.putExtra(TrainClassUtils.START_TRAINCLASS_DATE, trainClassBean.getStarttime());
			in.putExtra(TrainClassUtils.STOP_TRAINCLASS_DATE, trainClassBean.getEndtime());
			in.putExtra("datatimes", (Serializable)datatimeList);
			startActivityForResult(in, 90021);
				break;
			
		case R.id.selectDinnerDateLayout: //增加用餐时间 早餐中餐晚餐
		
				in =new Intent(this,TrainClassDinnerActivity.class);
				in.putExtra(TrainClassUtils.START_TRAINCLASS_DATE, trainClassBean.getStarttime());
				in.putExtra(TrainClassUtils.STOP_TRAINCLASS_DATE, trainClassBean.getEndtime());
				in.putExtra("dinner_times", (Serializable)dinnerTimes);
				startActivityForResult(in, 90022);
				break;
				
		case R.id.trainclass_pay_dinner_price_day_relaytive://---选择是否用餐

				customView.getSelectJcConfirmPopuwindow(scrollView, selectDinnerLayout);
				customView.setIsSelectDinnerAndAccommodationClick(isSelectDinnerAndAccommodationClick);
				break;
				
		case R.id.trainclass_total_price_sure_btn://---确定付款
			// Submits only when all six flags hold. Otherwise the toasts are checked in order:
			// stay choice, room standard, room dates, meal choice, then meal times, so only the
			// first missing step is reported.
			if (trainPriceFlag && dinnerPriceFlag && 
					accommodationPriceFlag && isSelectZsbzFlag && (isSelectJcFlag) && selectIsRoom) {
				toPaySureIntent();
			}else{
				if (!selectIsRoom) {
					AbToastUtil.showToast(this, "请选择是否住宿");
				

				}else if (!isSelectZsbzFlag) {
					AbToastUtil.showToast(this, "请选择住宿标准");
				
				}else if (!accommodationPriceFlag) {
					AbToastUtil.showToast(this, "请选择住宿时间");
				
				}else if (!dinnerPriceFlag) {
					AbToastUtil.showToast(this, "请选择是否用餐");
				
				}else if (!isSelectJcFlag) {
					AbToastUtil.showToast(this, "请选择用餐时间");
				}
				
			}
			
			break;
		case R.id.goback:	
			back();
			break;
		default:
			break;
		}
	}
	
	
/**
 * 刷入view - 显示每一的日期入住时间段
 */
	private void initRoomdateViewList(){
		// Reformats each server range from yyyy-MM-dd to month and day, shows its night count and
		// hides the delete control, so these rows cannot be removed.
		for(Map<String, Object> map : datatimeList){
			View view = LayoutInflater.from(this).inflate(R.layout.item_trainclass_roomtime, null);
			
			TextView startDateText,endDateText,totalDateText,deleteDateText;
			startDateText = (TextView) view.findViewById(R.id.startdate);
			endDateText = (TextView) view.findViewById(R.id.enddate);
			totalDateText = (TextView) view.findViewById(R.id.totaldate);
			deleteDateText = (TextView) view.findViewById(R.id.deleteDate);
			
			startDateText.setText(DateHelper.formatDateString((String)map.get("stay_stat_time"), "yyyy-MM-dd", "M月d日"));
			endDateText.setText(DateHelper.formatDateString((String)map.get("stay_stop_time"), "yyyy-MM-dd", "M月d日"));
			
			totalDateText.setText("共 "+map.get("room_num")+" 晚");
			deleteDateText.setVisibility(View.GONE);
			roomdateViewList.addView(view);
		}
	}
	
	
	/**
	 * 增加一行时间段
	 * 
	 * @param data
	 */
	private void addRoomdateView(Map<String, Object> data) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.item_trainclass_roomtime, null);
		
		TextView startDateText,endDateText,totalDateText,deleteDateText;
		startDateText = (TextView) view.findViewById(R.id.startdate);
		endDateText = (TextView) view.findViewById(R.id.enddate);
		totalDateText = (TextView) view.findViewById(R.id.totaldate);
		deleteDateText = (TextView) view.findViewById(R.id.deleteDate);
		
		startDateText.setText(DateHelper.formatDateString((String)data.get("stay_stat_time"), "yyyy-MM-dd", "M月d日"));
		endDateText.setText(DateHelper.formatDateString((String)data.get("stay_stop_time"), "yyyy-MM-dd", "M月d日"));
		
		totalDateText.setText("共 "+data.get("room_num")+" 晚");
		
		// Unlike the server rows, rows added by the user get a delete handler that is tied to this
		// exact map and row view.
		deleteDateText.setOnClickListener(new mDeleteDateListener(data, view));

		roomdateViewList.addView(view);
	}
	
	private class mDeleteDateListener implements View.OnClickListener{

		private Map<String, Object> data;
		private View convertView;
		
		public mDeleteDateListener(Map<String, Object> data, View convertView) {
			this.data = data;
			this.convertView = convertView;
		}
		
		
		@Override
		public void onClick(View v) {
			// The map is removed by equality, and HashMap equality compares contents, so with two
			// identical ranges the first one is removed. The total is then recomputed, and an
			// empty list brings back the initial picker and marks the dates as unchosen.
			datatimeList.remove(this.data);
			roomdateViewList.removeView(convertView);
			
			calculateRoomPrice();
			
			if (datatimeList == null || datatimeList.size() <= 0) {
				addTimesLayout.setVisibility(View.GONE);
				
				selectRoomDate.setVisibility(View.VISIBLE);
				accommodationPriceFlag = false;
			}
			
		}
		
	}
	
	/*
	 * 提交订单并跳转到支付页面
	 */
	private void toPaySureIntent() {

		mAbHttpUtil = AbHttpUtil.getInstance(TrainClassPayActivity.this);
		mAbHttpUtil.setTimeout(1000 * 10);
		
		
		// The order string must be built before the request, because it reads the current room and
		// meal selections.
		String getCommitDataString = getClassOrder();
		
		AbRequestParams params = new AbRequestParams();
		params.put("classorder", getCommitDataString);
		
		
		mAbHttpUtil.post(
				"https://www.trainclass.example:10090/gansuTrainApiV2/trainClassPrice/saveTrainclassOrder", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						progressDialog = new CustomProgressDialog(TrainClassPayActivity.this);
						progressDialog.setMessage("提交订单信息...");
						progressDialog.show();

					}

					@Override
					public void onSuccess(int statusCode, String content) {

						boolean isSuccess = OnSucessParamTool.onSucessResult(
								TrainClassPayActivity.this, content);

						if (isSuccess) {
							TrainClassOrderBean order = GsonUtils.fromJson(
									content, TrainClassOrderBean.class);
							if (order.isSuccess()) {
								// 跳到支付页面
								if (StringHelper.toTrim(order.getData().getId()).equals("") && !order.getData().getTrade_status().equals("WAIT_BUYER_PAY")) {
									AbToastUtil.showToast(TrainClassPayActivity.this, "支付完成");
								}else{
									Intent intent = new Intent(TrainClassPayActivity.this,TrainClassPayOrderActivity.class);
									if(t_train_price_status.equals("0")){
										 intent.putExtra("trainprice", trainprice);
									}
									if (t_food_price_status.equals("0")) {
										 intent.putExtra("dinnerToltalPrice", dinnerTotalPrice);
									}
									if (t_room_price_status.equals("0")) {
										 intent.putExtra("roomToltalprice", roomTotalprice);
									}
									intent.putExtra("order", order.getData());
									intent.putExtra("roomType", selectRoomType);
									intent.putExtra("totalPrice", Arith.round(totalPrice, 2));
									intent.putExtra("trainClassName", trainClassName);
									startActivityForResult(intent,90016);
								}
								
 								// The screen closes in both branches once the server accepts the
 								// order.
 								finish();
		
							}else{
								AbToastUtil.showToast(TrainClassPayActivity.this, order.getError());
							}

						}
					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						progressDialog.dismiss();
						AbToastUtil.showToast(TrainClassPayActivity.this,
								error.getMessage());
					}

				});

	}
	
	/**
	 * 生成加密的订单参数
	 */
	private String getClassOrder(){
		
		StringBuffer smBuffer = new StringBuffer();
	
		// Fields are joined with "#" in this order: user class id, class id, room_status,
		// selectRoomType, room times, selectJcType, meal times. On the plan path, the literal "a"
		// fills both time fields because the plan already holds those times.
		if ("1".equals(plan_flag)) {//内训
			
			smBuffer.append(trainClassUserId).append("#")
			.append(trainClassId).append("#")
			.append(room_status).append("#")
			.append(selectRoomType).append("#")
			.append("a").append("#")
			.append(selectJcType).append("#")
			.append("a");
			
			
		}else{
			// On the user path, the room ranges and the meal map are sent as JSON. Within the
			// JSON, the meal names 早餐, 中餐 and 晚餐 are replaced by 1, 2 and 3.
			String roomTime = GsonUtils.toJson(datatimeList);
			String diner = GsonUtils.toJson(dinnerTimes);
			diner = diner.replace("早餐", "1").replace("中餐", "2").replace("晚餐", "3");
			
			smBuffer.append(trainClassUserId).append("#")
					.append(trainClassId).append("#")
					.append(room_status).append("#")
					.append(selectRoomType).append("#")
					.append(roomTime).append("#")
					.append(selectJcType).append("#")
					.append(diner);
		}
		String classOrderText = smBuffer.toString();
		
		// The plain string is AES-encrypted with the send key, and "#" plus the MD5 of the plain
		// text is appended. The whole result is then encrypted again, and that is what gets posted
		// as classorder.
		classOrderText = AESCryptos.aesEncrypt(classOrderText, AESCryptos.SEND_KEY) + "#"
				+ SecurityTools.getMd5Str(classOrderText);
		return AESCryptos.aesEncrypt(
				classOrderText, AESCryptos.SEND_KEY);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 90021:
			// 选择入住时间
			if (resultCode == RESULT_OK) {
			
				// The picker returns "start,stop,nights" as a single comma-separated string. A new
				// range is added to the list, drawn as a deletable row and priced again.
				Map<String, Object> dataMap = stringToRoomDate(data.getStringExtra("select_times"));
				datatimeList.add(dataMap);
				
				addRoomdateView(dataMap);
				
				/*
				 * 计算住宿费
				 */
				calculateRoomPrice();
				
				// The first range added swaps the "select dates" row for the "add more" row; later
				// additions leave the rows as they are.
				if (addTimesLayout.getVisibility() == View.GONE) {
					addTimesLayout.setVisibility(View.VISIBLE);
					
					selectRoomDate.setVisibility(View.GONE);
				}
				
				
			}
			break;
			
		case 90022:
			
			if (resultCode == RESULT_OK) {
				// The chooser returns the whole meal map, which replaces the old one. An empty map
				// hides the meal price block, and the price is then recalculated.
				dinnerTimes = (Map<String, Set<String>>) data.getSerializableExtra("dinner_times");
				if (dinnerTimes != null && dinnerTimes.size() > 0) {
					dinnerLayout.setVisibility(View.VISIBLE);
					dinnerDateText.setText("编辑");
				}else{
					dinnerLayout.setVisibility(View.GONE);
					dinnerDateText.setText("请选择");
				}
				/*
				 * 计算用餐费
				 */
				calculateDinnerPrice();
			}
			
			break;
			
			
		// When the order screen reports success, this screen passes RESULT_OK up to its own caller
		// and closes.
		case 90016:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			
			break;
		default:
			break;
		}
		
	}

	/*
	 * 根据intent传递进来的参数，生成集合
	 * 
	 * @return
	 */
	private Map<String, Object> stringToRoomDate(String createTime) {
		
		// Expects at least three comma-separated parts: start date, stop date and night count. The
		// night count is stored as a string and parsed later in calculateRoomPrice.
		String createTimes[] = createTime.split(",");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("stay_stat_time", createTimes[0]);
		map.put("stay_stop_time", createTimes[1]);
		map.put("room_num", createTimes[2]);

		return map;
	}
	

	/**
	 * Set to true when meals are declined, when the plan fixes the meals, or when a positive meal
	 * total is calculated. Choosing to dine resets it to false.
	 */
	private boolean isSelectJcFlag;
	/**
	 * Maps each key returned by the meal chooser to the set of meal names chosen for it.
	 */
	private Map<String,Set<String>> dinnerTimes = new HashMap<String, Set<String>>();//用餐时间段  
	/**
	 * 计算住宿费
	 */
	private void calculateRoomPrice(){
		double selectPrice = 0.0;
		// The nightly price depends on the standard: 1 uses singleroom, 2 uses twinroom, and 0
		// prices every night at zero.
		if (selectRoomType == 1) {
			selectPrice = singleroom;
		}else if (selectRoomType == 2) {
			selectPrice = twinroom;
		}
		int t_room_num = 0;
		boolean flag = false;
		for(Map<String, Object> map : datatimeList){
			Object o = map.get("room_num");
			
			int temp = NumberHelper.stringToInt(o.toString());
			// A range whose night count parses to 0 stops the sum. The total is left unchanged,
			// the dates are marked unchosen and a data-error toast is shown.
			if (temp == 0) {
				flag = true;
				t_room_num = 0;
				break;
			}
			t_room_num = t_room_num + temp;
		}
		if (flag) {
			accommodationPriceFlag = false;
			AbToastUtil.showToast(TrainClassPayActivity.this, "住宿数据有误请检查！");
		}else{
			// For example, twin rooms at 150 with ranges of 2 and 3 nights give 5 × 150 = 750. The
			// dates count as chosen only while at least one range remains.
			roomTotalprice = Arith.mul(t_room_num, selectPrice);
			calculateTrainTotalPrice();
			
			accommodationPriceFlag = datatimeList.size() > 0;
			mTextRoomTotalPrice.setText("￥"+roomTotalprice);
		}
		
	}
	
	/**
	 * 计算餐费
	 */
	private void calculateDinnerPrice(){

		double tempPrice = 0;
		for (Map.Entry<String, Set<String>> d :dinnerTimes.entrySet()) {
			Set<String> typeSet = d.getValue();
			for(String s : typeSet){
				double priceTemp = 0;
				// Breakfast and lunch use their own prices, and any other name is charged at the
				// dinner price. For example, one key with {早餐, 晚餐} at 10 and 20 adds 30.
				if ("早餐".equals(s)) {
					priceTemp = breakfastprice;
				}else if("中餐".equals(s))
				{
					priceTemp = lunchprice;
				}else{
					priceTemp = dinnerprice;
				}
				tempPrice = Arith.add(tempPrice,priceTemp);
			}
			
		}
		
		dinnerTotalPrice = tempPrice;
		calculateTrainTotalPrice();
		
		// A zero total leaves isSelectJcFlag as it was, so choosing to dine and then selecting no
		// meals keeps the pay button blocked.
		if (tempPrice > 0) {
			isSelectJcFlag = true;
		}
		
		dinnerPriceTextView.setText("￥"+dinnerTotalPrice);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to the confirmation dialog instead of closing the screen, and
		// super.onKeyDown is not called for any key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			 back();
		 }
		return false;
	}
  /**
   * 监听是否住宿、用餐监听接口
   *
   */
	public interface IsSelectDinnerAndAccommodationClick {
		/**
		 *监听是否用餐 
		 */
    	public void selectDinner(boolean isSelectDinner);
    	/**
    	 *监听是否住宿 
    	 */
		public void IsAccommodation(boolean isAccommodation);
	    
		
		/**
		 * 选择标准
		 * @param type
		 */
		public void selectZsbz(int type);
	}
	
	/**
	 * Asks for confirmation before leaving: the positive button closes the screen and the negative
	 * button only dismisses the dialog.
	 */
	private void back(){
		CustomDialog.Builder builder = new CustomDialog.Builder(
				this);
		builder.setTitle(getResources().getString(R.string.dconfirm_tips));
		builder.setPositiveButton(
				getResources().getString(R.string.dconfirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialogInterface,
							int i) {

						dialogInterface.dismiss();
						finish();
					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.dcancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialogInterface,
							int i) {
						dialogInterface.dismiss();

					}
				});
		builder.create().show();
	}
	
}
