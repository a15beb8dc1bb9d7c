/*
 * Lets a trainee pick, day by day within the training period, which meals to renew, then submits a
 * renewal order and hands off to payment. Intent extras supply the ids, the date range and the
 * meals already paid per date. A calendar pick sets selectdate and resyncs the three meal
 * checkboxes. Checkbox changes record meal names under that date in saveData and skip any meal
 * that is already paid. Confirming encrypts saveData into a request whose callbacks show progress
 * and, on success, open TrainClassPayOrderActivity.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassOrderBean;
import com.brivovo.learningapp.discover.trainclass.httpserver.IBaseHttpService;
import com.brivovo.learningapp.discover.trainclass.httpserver.TrainClassapiHttpServer;
import com.brivovo.learningapp.discover.trainclass.utils.TrainClassUtils;
import com.brivovo.learningapp.person.order.bean.Orders;
import com.brivovo.learningapp.view.CustomProgressDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.ldzp.utils.SM3.SM3Utils;
import com.velrovik.tools.Arith;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.security.AESCryptos;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 餐饮续费：按日期选择要续费的餐食并提交续费订单
 */
public class DinnerRenewalsDateActivity extends Activity implements CalendarView.OnCalendarSelectListener,
		CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener,IBaseHttpService {
	private ImageView mImageBack;
	/** 顶部标题栏按钮**/
	private TextView mTextSure,mTextTopContent;
	/**最上面的日历的时间显示**/
	private TextView mTextCurrent;
	TextView mTextSelecttime,mTextClickAll;
	CalendarView mCalendarView;
	CheckBox mBreakFastCb,mLunchCb,mDinnerCb;
	/**
	 * Each must hold three dash-separated numeric parts (year, month, day), because
	 * setCalendarViewRange indexes [0] to [2].
	 */
	private String startdate , enddate;
	private String class_user_id;
	private String trainclassid;
	private CustomProgressDialog progressDialog;
	/**记录每天选择的餐食**/
	private Map<String, java.util.Set<String>> saveData = new HashMap<String, java.util.Set<String>>();
	/**
	 * Meals already paid for each date, stored as codes "1", "2" and "3" for breakfast, lunch and
	 * dinner. It is replaced by the intent extra, and its meals are locked on screen.
	 */
	private Map<String, java.util.Set<String>> payedData = new HashMap<String, java.util.Set<String>>();
	/**
	 * Date of the last calendar pick and the key into both maps; every checkbox change is recorded
	 * under it.
	 */
	private String selectdate;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_dinnerdate);
		// initData must run first, because the calendar range and marks built in initView read the
		// extras it loads.
		initData();
		initView();
	}
	protected void initData(){
		class_user_id = getIntent().getExtras().getString("class_user_id");
		trainclassid = getIntent().getExtras().getString("trainclassid");
		startdate = getIntent().getExtras().getString(TrainClassUtils.START_TRAINCLASS_DATE);
		enddate =  getIntent().getExtras().getString(TrainClassUtils.STOP_TRAINCLASS_DATE);
		// Unchecked cast; the extra must be present, since initCalendarView and the selection
		// callbacks dereference payedData.
		payedData = (Map<String, Set<String>>) getIntent().getExtras().getSerializable("dinner_times");
	}
	
	protected void initView(){
		mTextTopContent = (TextView) findViewById(R.id.top_center_txt);
		mImageBack = (ImageView) findViewById(R.id.goback);
		mTextSure = (TextView) findViewById(R.id.next);
		mImageBack.setOnClickListener(this);
		mTextSure.setOnClickListener(this);
		mTextTopContent.setText("餐饮续费");
		mTextSure.setText("确定并支付");
		mTextCurrent = (TextView) findViewById(R.id.currentDate);
		mCalendarView = (CalendarView) findViewById(R.id.calendarView);
		mTextSelecttime = (TextView) findViewById(R.id.selectTime);
		mTextClickAll = (TextView) findViewById(R.id.clickAll);
		mTextClickAll.setOnClickListener(this);
		mBreakFastCb = (CheckBox) findViewById(R.id.breakfastCb);
		mLunchCb = (CheckBox) findViewById(R.id.lunchCb);
		mDinnerCb = (CheckBox) findViewById(R.id.dinnerCb);
		mBreakFastCb.setOnCheckedChangeListener(this);
		mLunchCb.setOnCheckedChangeListener(this);
		mDinnerCb.setOnCheckedChangeListener(this);


		mCalendarView.setOnCalendarSelectListener(this);
		mCalendarView.setOnYearChangeListener(this);
		mCalendarView.setOnMonthChangeListener(this);

		mTextCurrent.setText(mCalendarView.getCurYear()+"年"+mCalendarView.getCurMonth()+"月");
		progressDialog = new CustomProgressDialog(this);

		setCalendarViewRange();
		initCalendarView();
	}


	private void setCalendarViewRange(){
		String[] staStrings = startdate.split("-");
		String[] endStrings = enddate.split("-");

		mCalendarView.setRange(NumberHelper.stringToInt(staStrings[0]), NumberHelper.stringToInt(staStrings[1]), NumberHelper.stringToInt(staStrings[2]),
				NumberHelper.stringToInt(endStrings[0]),NumberHelper.stringToInt(endStrings[1]), NumberHelper.stringToInt(endStrings[2]));
	}

	/**
	 * 初始化日历
	 */
	private void initCalendarView(){
		Map<String, Calendar> map = new HashMap<>();
		// Rebuilds the whole mark map from payedData on every call, so only paid days are marked,
		// whatever saveData holds.
		Iterator iterator = payedData.keySet().iterator();
		while (iterator.hasNext()){
			String date = (String) iterator.next();
			map.put(getSchemeCalendar(date).toString(),
					getSchemeCalendar(date));
		}
		mCalendarView.setSchemeDate(map);

	}


	/**
	 * Integer.parseInt strips zero padding, so a part like "05" becomes 5.
	 */
	private  Calendar getSchemeCalendar(String selcetdate) {
		String[] dates = selcetdate.split("-");
		Calendar calendar = new Calendar();
		calendar.setYear(Integer.parseInt(dates[0]));
		calendar.setMonth(Integer.parseInt(dates[1]));
		calendar.setDay(Integer.parseInt(dates[2]));
		return calendar;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.goback:
				finish();
				break;
			case R.id.clickAll://全选
				if (saveData.get(selectdate) == null){
					Set<String> map = new HashSet<String>();
					Set<String> paid = payedData.get(selectdate);
					if (paid == null || !paid.contains("1")) map.add("早餐");
					if (paid == null || !paid.contains("2")) map.add("中餐");
					if (paid == null || !paid.contains("3")) map.add("晚餐");
					// The set is stored only if it is non-empty, so a day with all three meals
					// paid adds nothing and saveData never holds an empty set. For example, if
					// breakfast is paid, {中餐, 晚餐} is stored.
					if (!map.isEmpty()) saveData.put(selectdate,map);
					// Each setChecked fires onCheckedChanged; that re-adds meals already in the
					// set, which changes nothing, and returns early for paid meals.
					mBreakFastCb.setChecked(true);
					mLunchCb.setChecked(true);
					mDinnerCb.setChecked(true);
					initCalendarView();
				}else {
					int  count = saveData.get(selectdate).size();
					if (count == 3){
						Toast.makeText(this, "该时间早餐、中餐、晚餐已全选过", Toast.LENGTH_SHORT).show();
					}else {
						// Checks only the missing meals, and the listener adds each one to the
						// day's set.
						String[] mealtime = {"早餐","中餐","晚餐"};

						for (int i = 0;i < 3 ; i++){
							String meal = mealtime[i];
							if (!saveData.get(selectdate).contains(meal)) {
								CheckBox checkBox = meal.equals("早餐") ? mBreakFastCb : meal.equals("中餐") ? mLunchCb : mDinnerCb;
								checkBox.setChecked(true);
							}



						}
					}
				}
				break;
			case R.id.next:
				// At least one day must hold a choice before anything is submitted.
				if (saveData.size()>0){
					payRenewals();

				}else{
					AbToastUtil.showToast(this,"请选择要续费的餐饮信息");
				}
				break;
		}
	}

	@Override
	public void onCalendarOutOfRange(Calendar calendar) {
		Toast.makeText(this, "不在餐饮续费时间范围之内", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCalendarSelect(Calendar calendar, boolean isClick) {
		String datetext = calendar.getYear()+"年"+calendar.getMonth()+"月"+ calendar.getDay()+"日用餐选择";
		mTextSelecttime.setText(datetext);
		selectdate = calendar.getYear()+"-"+calendar.getMonth()+"-"+calendar.getDay();
		// Normalised through DateHelper to the yyyy-MM-dd shape used as the key into saveData and
		// payedData.
		selectdate = DateHelper.formatDateString(selectdate,"yyyy-MM-dd","yyyy-MM-dd");
		// selectdate is already the new day, so the listener fired by each setChecked writes to
		// that day. Because the box states mirror the set, the net effect is no change.
		if (saveData.get(selectdate) != null){
			String[] mealtime = {"早餐","中餐","晚餐"};
			for (int i = 0;i < 3 ; i++){
				String meal = mealtime[i];
				CheckBox checkBox = meal.equals("早餐") ? mBreakFastCb : meal.equals("中餐") ? mLunchCb : mDinnerCb;
				if (saveData.get(selectdate).contains(meal)){
					checkBox.setChecked(true);
				}else {
					checkBox.setChecked(false);
				}
			}
		}else {
			mBreakFastCb.setChecked(false);
			mLunchCb.setChecked(false);
			mDinnerCb.setChecked(false);
		}

		// Runs after the restore so that paid meals end up checked and unclickable. Their
		// setChecked(true) is ignored by the listener, so they never enter saveData.
		if (payedData.get(selectdate)!= null){
			String[] mealcodes = {"1","2","3"};
			for (int i = 0;i < 3 ; i++){
				String code = mealcodes[i];
				CheckBox checkBox = code.equals("1") ? mBreakFastCb : code.equals("2") ? mLunchCb : mDinnerCb;
				if (payedData.get(selectdate).contains(code)){
					checkBox.setClickable(false);
					checkBox.setChecked(true);
				}else {
					checkBox.setClickable(true);
				}
			}
		}else {
			mBreakFastCb.setClickable(true);
			mLunchCb.setClickable(true);
			mDinnerCb.setClickable(true);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String mealtime = buttonView.getText().toString().trim();
		// The meal comes from the checkbox label, so labels must read exactly 早餐 or 中餐; any other
		// text maps to dinner code "3".
		String mealcode = mealtime.equals("早餐")?"1":mealtime.equals("中餐")?"2":"3";
		if (payedData.get(selectdate) != null && payedData.get(selectdate).contains(mealcode)) return;
		if (isChecked){
			if (saveData.get(selectdate) == null){
				Set<String> map = new HashSet<String>();
				map.add(mealtime);
				saveData.put(selectdate,map);
				initCalendarView();
			}else {
				saveData.get(selectdate).add(mealtime);
			}
		}else {
			if (saveData.get(selectdate) != null) {
				saveData.get(selectdate).remove(mealtime);
			}
			// An emptied day is removed, so saveData.size() in onClick counts only days that still
			// have a choice.
			if (saveData.get(selectdate) != null && saveData.get(selectdate).size() == 0) {
				saveData.remove(selectdate);
				initCalendarView();
			}
		}
	}

	@Override
	public void onYearChange(int year) {
	}

	@Override
	public void onMonthChange(int year, int month) {
		mTextCurrent.setText(year+"年"+month+"月");
	}

	@Override
	public void doStart() {
		progressDialog.setMessage("正在提交续费订单...");
		progressDialog.show();
	}

	@Override
	public void doSuccess(int taskcode, String result) {
		// The JSON is parsed only after OnSucessParamTool.onSucessResult accepts the raw response.
		if (OnSucessParamTool.onSucessResult(this,result)){
			TrainClassOrderBean baseBean = GsonUtils.fromJson(result,TrainClassOrderBean.class);
			if (baseBean.isSuccess()){
				Orders order = baseBean.getData();
				Intent intent = new Intent(this,TrainClassPayOrderActivity.class);
				intent.putExtra("order",order);
				// The order total is rounded to two decimals and passed under both price keys.
				intent.putExtra("dinnerToltalPrice", Arith.round(order.getTotal_amount(),2));
				intent.putExtra("totalPrice", Arith.round(order.getTotal_amount(),2));
				intent.putExtra("trainClassName",order.getBody());

				startActivityForResult(intent,90016);
				finish();
			}else{
				AbToastUtil.showToast(this,baseBean.getError());

			}

		}
	}

	@Override
	public void doFinish() {
		progressDialog.dismiss();
	}

	@Override
	public void doFailure(int taskcode, String message, Throwable error) {
		progressDialog.dismiss();
		AbToastUtil.showToast(this,error.getMessage());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK from the payment screen (request code 90016), report success to this
		// screen's caller and close.
		if (requestCode == 90016 && resultCode == Activity.RESULT_OK){
			setResult(Activity.RESULT_OK);
			finish();
		}
	}


	private void payRenewals(){
		String json = GsonUtils.toJson(saveData);
		// Meal names become codes inside the JSON text, e.g. {"<date>":["早餐","晚餐"]} becomes
		// {"<date>":["1","3"]}. Date keys contain none of these words, so only the meal values
		// change.
		json = json.replace("早餐","1").replace("中餐","2").replace("晚餐","3");


		// The plain payload is class_user_id#trainclassid#json, and its SM3 digest is taken before
		// any encryption.
		String payParams = class_user_id+ "#"+ trainclassid + "#" + json ;
		//先加密参数并拼接SM3摘要，再整体加密一次
		payParams = AESCryptos.aesEncrypt(AESCryptos.aesEncrypt(payParams,AESCryptos.SEND_KEY) + "#" + SM3Utils.encryptData(payParams),AESCryptos.SEND_KEY);
		Map<String,Object> maps = new HashMap<>();
		maps.put("xufeiClassOrder",payParams);
		//定义路由
		String code = "/gansuTrainApiV2/trainClassPrice/saveXufeiOrder";
		TrainClassapiHttpServer httpServer = new TrainClassapiHttpServer(this,code,maps);
		httpServer.setiBaseHttpService(this);
		httpServer.doBusiness();
	}
}
