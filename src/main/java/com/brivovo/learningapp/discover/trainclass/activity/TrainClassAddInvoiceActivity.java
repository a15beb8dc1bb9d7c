/*
 * Lets a training-class member pick invoice types and enter billing details, then saves them to a
 * server. onCreate reads the class_user_id extra, binds the views and fetches the saved invoice,
 * whose values fill the form through setDateOnView. The one userInvoice object is the shared
 * state: the type popup writes type codes into it, the header screen's result copies header fields
 * into it and into the form, and validataInvoice copies the edited text into it just before
 * submitUserInvoice encrypts and posts it. A successful save closes the screen.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.discover.trainclass.bean.Result;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassUserInvoice;
import com.brivovo.learningapp.discover.trainclass.view.LimitInputTextWatcher;
import com.brivovo.learningapp.discover.trainclass.view.TrainClassSelectView;
import com.brivovo.learningapp.view.CustomProgressDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.jackjson.JackJson;
import com.velrovik.tools.security.AESCryptos;

/**
 * 添加个人办班发票信息
 *
 */
public class TrainClassAddInvoiceActivity extends Activity implements View.OnClickListener,TrainClassSelectView.OnViewSelectListener{

	private ImageView backImageView;
	private ScrollView scrollView;
	private RelativeLayout trainInvoiceLayout;
	private RelativeLayout roomInvoiceLayout;
	private TextView roomInvoiceTextView;
	private RelativeLayout meetingInvoiceLayout;
	private TextView meetingTextView;
	private TextView trainInvoiceTextView;

	private RelativeLayout headLayout;//发票抬头
	private EditText headEditText;
	private EditText taxIdEditText;//税务登记号
	private EditText bankEditText;//开户行
	private EditText addressEditText;//经营地址
	private EditText bankAccountEditText;//银行帐号
	private EditText telEditText;//公司联系电话
	private String task_type;

	private LinearLayout fymxLayout;//发票明细
	private TextView trainMoneyView;//一次办班费用
	private TextView roomMoneyView;//一次住宿费用
	private TextView dinnerMoneyView;//一次餐费
	private TextView dinnerTwoMoneyView;//续住行餐费费用
	private TextView roomTwoMoneyView;//续住选住宿费用
	private TextView totalMoneyView;//费用合计

	private TextView submitTextView;//提交发票信息

	/**请求参数*/
	private String classUserid = "";//个人培训班用户id
	/**
	 * Reassigned from AbHttpUtil.getInstance before each request, both when loading and when
	 * saving.
	 */
	private AbHttpUtil mAbHttpUtil = null;
	private CustomProgressDialog progressDialog;

	/**发票信息*/
	private TrainClassUserInvoice userInvoice;

	/**
	 * Shared popup for choosing an invoice type; it reports back through selectInvoiceType with
	 * the requestType it was opened with.
	 */
	private TrainClassSelectView selectView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ADJUST_PAN pans the window when the soft keyboard opens, so the focused field stays
		// visible without resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// setContentView must come before the steps that follow: initView looks up views in this
		// layout, and parseIntent must create the progress dialog before the load request's
		// onStart shows it.
		setContentView(R.layout.activity_trainclass_add_invoice);
		//初始化数据
		parseIntent(getIntent());
		//初始化基本视图
		initView();
		//获得当前个人发票信息
		getUserInvoiceData();

	}

	/**
	 * Besides reading the extra, creates the progress dialog and the popup that later requests and
	 * clicks use. If the extra is absent, classUserid becomes null.
	 */
	private void parseIntent(Intent intent){
		progressDialog = new CustomProgressDialog(this);
		selectView = new TrainClassSelectView(this);
		classUserid = intent.getStringExtra("class_user_id");
	}

	/**
	 * 初始化基本视图
	 */
	private void initView(){
		backImageView = (ImageView) this.findViewById(R.id.goback);
		backImageView.setOnClickListener(this);

		TextView titleBarTextView = (TextView) this.findViewById(R.id.top_center_txt);
		titleBarTextView.setText(this.getResources().getString(R.string.pxb_select_invoice));

		scrollView = (ScrollView) this.findViewById(R.id.addInvoiceScrollView);

		//发票类型
		trainInvoiceLayout = (RelativeLayout) this.findViewById(R.id.trainInvoiceLayout);//选择培训费发票
		trainInvoiceTextView = (TextView) this.findViewById(R.id.trainInvoiceText);//选择培训费发票结果
		roomInvoiceLayout = (RelativeLayout) this.findViewById(R.id.roomInvoiceLayout);//选择住宿费发票
		roomInvoiceTextView = (TextView) this.findViewById(R.id.roomInvoiceText);//选择住宿费发票结果
		meetingInvoiceLayout = (RelativeLayout) this.findViewById(R.id.meetingInvoiceLayout);//选择餐费发票
		meetingTextView = (TextView) this.findViewById(R.id.meetingInvoiceText);//选择餐费发票结果

		trainInvoiceLayout.setOnClickListener(this);
		roomInvoiceLayout.setOnClickListener(this);
		meetingInvoiceLayout.setOnClickListener(this);

		//发票信息
		headLayout = (RelativeLayout) this.findViewById(R.id.headLayout);//发票抬头
		headLayout.setOnClickListener(this);
		headEditText = (EditText) this.findViewById(R.id.headEditText);//发票抬头
		// Turning off single-line mode and horizontal scrolling lets long entries wrap onto
		// several lines; the other fields below repeat this pair.
		headEditText.setSingleLine(false);
		headEditText.setHorizontallyScrolling(false);
		// The pattern string is handed as-is to LimitInputTextWatcher. The header, address and
		// bank fields get a watcher; the tax number, account and phone fields do not.
		headEditText.addTextChangedListener(new LimitInputTextWatcher(headEditText,"/^[A-Za-z0-9\u4e00-\u9fa5]+$/"));

		taxIdEditText = (EditText) this.findViewById(R.id.taxIdEditText);//税务登记号
		taxIdEditText.setSingleLine(false);
		taxIdEditText.setHorizontallyScrolling(false);
		addressEditText = (EditText) this.findViewById(R.id.bissAddressEditText);//经营地址
		addressEditText.setSingleLine(false);
		addressEditText.setHorizontallyScrolling(false);
		addressEditText.addTextChangedListener(new LimitInputTextWatcher(addressEditText,"/^[A-Za-z0-9\u4e00-\u9fa5]+$/"));

		bankEditText = (EditText) this.findViewById(R.id.bankEditText);//开户行
		bankEditText.setSingleLine(false);
		bankEditText.setHorizontallyScrolling(false);
		bankEditText.addTextChangedListener(new LimitInputTextWatcher(bankEditText,"/^[A-Za-z0-9\u4e00-\u9fa5]+$/"));

		bankAccountEditText = (EditText) this.findViewById(R.id.bankAccountEditText);//银行帐号
		bankAccountEditText.setSingleLine(false);
		bankAccountEditText.setHorizontallyScrolling(false);
		telEditText = (EditText) this.findViewById(R.id.telEditText);//公司联系电话
		telEditText.setSingleLine(false);
		telEditText.setHorizontallyScrolling(false);
		fymxLayout = (LinearLayout) this.findViewById(R.id.fymxLayout);//发票明细

		//费用明细
		trainMoneyView = (TextView) this.findViewById(R.id.trainMoneyText);//培训费用 以及 续培训费用
		roomMoneyView = (TextView) this.findViewById(R.id.roomMoneyText);//一次住宿费
		dinnerMoneyView = (TextView) this.findViewById(R.id.dinnerMoneyText);// 一次餐费
		dinnerTwoMoneyView = (TextView) this.findViewById(R.id.dinnerTwoMoneyText);// 续住餐费
		roomTwoMoneyView = (TextView) this.findViewById(R.id.roomTwoMoneyText);// 续住住宿费
		totalMoneyView = (TextView) this.findViewById(R.id.totalMoneyText);// 费用合计

		submitTextView = (TextView) this.findViewById(R.id.invoiceSureText);//提交发票信息
		submitTextView.setOnClickListener(this);
	}

	/**
	 * 获得个人发票数据
	 */
	private void getUserInvoiceData(){
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		AbRequestParams params = new AbRequestParams();
		params.put("class_user_id", classUserid);
		// Loads the saved invoice for classUserid. When the response passes OnSucessParamTool's
		// check, it is parsed into userInvoice and shown. A null parse leaves an empty invoice
		// instead. If the check fails, userInvoice keeps its previous value, which may be null.
		mAbHttpUtil.post("https://www.training-portal.example:10060/V2/gansuTrainApiV2/trainClassInvoice/trainClassInvoice_getUserInvoice", params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				if (OnSucessParamTool.onSucessResult(TrainClassAddInvoiceActivity.this, content)) {
					userInvoice = GsonUtils.fromJson(content, TrainClassUserInvoice.class);
					if (userInvoice != null) {
						setDateOnView(userInvoice);
					} else {
						userInvoice = new TrainClassUserInvoice();
					}
				}
			}

			@Override
			public void onStart() {
				progressDialog.setMessage("获得个人培训班发票信息");
				progressDialog.show();
			}

			@Override
			public void onFinish() {
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				progressDialog.dismiss();
				// On failure an empty invoice replaces any previous one, so later type choices and
				// validation have an object to write into.
				userInvoice = new TrainClassUserInvoice();
				AbToastUtil.showToast(TrainClassAddInvoiceActivity.this, error.getMessage());
			}
		});
	}

	/**
	 * 验证发票信息
	 *
	 * @return
	 */
	private boolean validataInvoice() {
		// Creates an empty invoice if loading never set one, so the type checks below read null
		// codes and stop with a prompt.
		if(userInvoice == null){
			userInvoice = new TrainClassUserInvoice();
		}
		// Checks run in screen order and stop at the first gap, showing one toast. Only the
		// training and room types are required; the meal type is not checked.
		if(StringUtils.isEmpty(userInvoice.getTrain_type())){
			AbToastUtil.showToast(TrainClassAddInvoiceActivity.this,"请设置培训费发票类型");
			return false;
		}
		if(StringUtils.isEmpty(userInvoice.getRoom_type())){
			AbToastUtil.showToast(TrainClassAddInvoiceActivity.this,"请设置住宿费发票类型");
			return false;
		}
		// The text fields go through isBlank, while the type codes above use isEmpty.
		if (StringUtils.isBlank(headEditText.getText().toString())) {
			AbToastUtil.showToast(TrainClassAddInvoiceActivity.this, "请填写发票抬头");
			return false;
		}
		if (StringUtils.isBlank(taxIdEditText.getText().toString())) {
			AbToastUtil.showToast(TrainClassAddInvoiceActivity.this, "请填写税务登记号");
			return false;
		}
		if (StringUtils.isBlank(addressEditText.getText().toString())) {
			AbToastUtil.showToast(TrainClassAddInvoiceActivity.this, "请填写经营地址");
			return false;
		}
		if (StringUtils.isBlank(bankEditText.getText().toString())) {
			AbToastUtil.showToast(TrainClassAddInvoiceActivity.this, "请填写开户行");
			return false;
		}
		if (StringUtils.isBlank(bankAccountEditText.getText().toString())) {
			AbToastUtil.showToast(TrainClassAddInvoiceActivity.this, "请填写银行帐号");
			return false;
		}
		if (StringUtils.isBlank(telEditText.getText().toString())) {
			AbToastUtil.showToast(TrainClassAddInvoiceActivity.this, "请填写公司联系电话");
			return false;
		}
		// The typed values are copied into userInvoice only after every check passes.
		// submitUserInvoice must therefore follow a true result for the current text to be sent.
		userInvoice.setHeader(headEditText.getText().toString());
		userInvoice.setTax_num(taxIdEditText.getText().toString());
		userInvoice.setAddr(addressEditText.getText().toString());
		userInvoice.setBank(bankEditText.getText().toString());
		userInvoice.setAccount(bankAccountEditText.getText().toString());
		userInvoice.setTel(telEditText.getText().toString());

		return true;
	}

	/**
	 * 提交个人发票信息
	 */
	private void submitUserInvoice(){
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		AbRequestParams params = new AbRequestParams();
		params.put("class_user_id", classUserid);
		// The invoice is turned into JSON with JackJson and encrypted with AESCryptos.SEND_KEY.
		// The server receives it as the invoice parameter, next to the plain class_user_id.
		params.put("invoice", AESCryptos.aesEncrypt(JackJson.fromObjectToJson(userInvoice),AESCryptos.SEND_KEY));
		mAbHttpUtil.post("https://www.training-portal.example:10060/V2/gansuTrainApiV2/trainClassInvoice/trainClassInvoice_saveTrainClassInvoice", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				progressDialog.setMessage("正在保存人培训班发票信息...");
				progressDialog.show();
			}

			@Override
			public void onFinish() {
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				progressDialog.dismiss();
				AbToastUtil.showToast(TrainClassAddInvoiceActivity.this, error.getMessage());
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				if (OnSucessParamTool.onSucessResult(TrainClassAddInvoiceActivity.this, content)) {
					Result result = GsonUtils.fromJson(content, Result.class);
					// A saved result shows the server message and closes the screen; a rejected
					// one shows the message and keeps the form open for changes.
					if (result.isStatus()) {
						AbToastUtil.showToast(TrainClassAddInvoiceActivity.this, result.getMsg());
						finish();
					} else {
						AbToastUtil.showToast(TrainClassAddInvoiceActivity.this, result.getMsg());
					}
				}

			}
		});
	}


	/**
	 * 设置发票信息
	 *
	 * @param userInvoiceBean
	 */
	protected void setDateOnView(TrainClassUserInvoice userInvoiceBean) {
			// Type code "1" shows the special VAT label; any other code, null included, shows the
			// ordinary one. For example, a code of "2" displays 增值税普通发票.
			String trainInvoiceType = "1".equals(userInvoiceBean.getTrain_type())?"增值税专用发票":"增值税普通发票";
			String roomInvoiceType = "1".equals(userInvoiceBean.getRoom_type())?"增值税专用发票":"增值税普通发票";
			String meetingInvoiceType = "1".equals(userInvoiceBean.getMeeting_type())?"增值税专用发票":"增值税普通发票";

			// Empty values are replaced with "" before they are put into the fields.
			String header = StringUtils.isEmpty(userInvoiceBean.getHeader())?"":userInvoiceBean.getHeader();
			String addr = StringUtils.isEmpty(userInvoiceBean.getAddr())?"":userInvoiceBean.getAddr();
			String taxNum = StringUtils.isEmpty(userInvoiceBean.getTax_num())?"":userInvoiceBean.getTax_num();
			String bank= StringUtils.isEmpty(userInvoiceBean.getBank())?"":userInvoiceBean.getBank();
			String account= StringUtils.isEmpty(userInvoiceBean.getAccount())?"":userInvoiceBean.getAccount();
			String tel = StringUtils.isEmpty(userInvoiceBean.getTel())?"":userInvoiceBean.getTel();

			//发票类型
			trainInvoiceTextView.setText(trainInvoiceType);
			roomInvoiceTextView.setText(roomInvoiceType);
			meetingTextView.setText(meetingInvoiceType);
			//发票信息
			headEditText.setText(header);
			taxIdEditText.setText(taxNum);
			addressEditText.setText(addr);
			bankEditText.setText(bank);
			bankAccountEditText.setText(account);
			telEditText.setText(tel);
			//费用数据
			trainMoneyView.setText(userInvoiceBean.getTrainPrice_());//培训费
			roomMoneyView.setText(userInvoiceBean.getRoomPrice_());//一次住宿费
			dinnerMoneyView.setText(userInvoiceBean.getFoodPrice_());//一次餐费
			roomTwoMoneyView.setText(userInvoiceBean.getXuRoomPrice_());//续住宿费
			dinnerTwoMoneyView.setText(userInvoiceBean.getXuFoodPrice_());//续餐费
			totalMoneyView.setText(userInvoiceBean.getTotalPrice_());//合计

	}

	/**
	 * 创建item
	 **/
	private RelativeLayout createChargesLayout(String aTitle, double moneyCharge) {
		//添加数据
		RelativeLayout mRelativeLayout = new RelativeLayout(this);
		//设置布局样式
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GlobalUtils.dipToPixel(this, 45));
		// Builds one fee row 45dp tall that fills the width. The params must be set before
		// setMargins, which only acts on MarginLayoutParams. RelativeLayout.LayoutParams is one,
		// so the 10dp left and right margins take effect.
		mRelativeLayout.setLayoutParams(rParams);
		setMargins(mRelativeLayout, GlobalUtils.dipToPixel(this, 10), 0, GlobalUtils.dipToPixel(this, 10), 0);

		// The title sits at the left edge, centred vertically, in black at size 16.
		TextView textTitle = new TextView(this);
		RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		title_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		title_params.addRule(RelativeLayout.CENTER_VERTICAL);
		textTitle.setLayoutParams(title_params);
		textTitle.setTextColor(getResources().getColor(R.color.black));
		textTitle.setTextSize(16);
		textTitle.setText(aTitle);
		mRelativeLayout.addView(textTitle);

		return mRelativeLayout;
	}


	/**
	 * 事件监听事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;

		// The three type rows share one popup. The last argument tells selectInvoiceType which
		// field to fill: 1 for training, 3 for room, 2 for meal. The current code for that field
		// is passed along, or null when no invoice exists yet.
		case R.id.trainInvoiceLayout://选择培训费发票
			selectView.setmOnViewSelectListener(this);
			selectView.getSelectInvoiceTypePopuwindow(scrollView, userInvoice == null ? null : userInvoice.getTrain_type(),1);
			break;
		case R.id.roomInvoiceLayout://选择住宿费发票
			selectView.setmOnViewSelectListener(this);
			selectView.getSelectInvoiceTypePopuwindow(scrollView, userInvoice == null ? null : userInvoice.getRoom_type(),3);
			break;
		case R.id.meetingInvoiceLayout://选择餐费发票
			selectView.setmOnViewSelectListener(this);
			selectView.getSelectInvoiceTypePopuwindow(scrollView, userInvoice == null ? null : userInvoice.getMeeting_type(),2);
			break;

		case R.id.headLayout://选择抬头
			// Opens the header screen with the current invoice as an extra; its result comes back
			// through onActivityResult under request code 90089.
			intent = new Intent(TrainClassAddInvoiceActivity.this, TrainInvoiceHeadActivity.class);
			intent.putExtra("userInvoice", userInvoice);
			startActivityForResult(intent, 90089);
			break;

		case R.id.invoiceSureText:
			if(this.validataInvoice()){//验证发票数据是否合法，如果合法，提交发票给后台存储
				this.submitUserInvoice();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This local userInvoice hides the field of the same name. Neither requestCode nor
		// resultCode is checked, so any returned userInvoice extra is applied.
		TrainClassUserInvoice userInvoice = (TrainClassUserInvoice) data.getSerializableExtra("userInvoice");
		if (userInvoice != null) {
			//给发票赋值，注意，这里要看userInvoice这个对象是怎么赋值的，切记不要改变
			userInvoiceEditText(userInvoice);
		}

	}

	/**
	 * Copies the six header fields from the returned invoice into both the form and the field
	 * userInvoice, so the text and the object agree even before validation. Nothing happens while
	 * the field is still null, as when the load response did not pass its check.
	 */
	private void userInvoiceEditText(TrainClassUserInvoice aUserInvoice) {

		if (userInvoice != null) {
			//给发票抬头赋值
			headEditText.setText(aUserInvoice.getHeader());
			userInvoice.setHeader(aUserInvoice.getHeader());
			//税务登记号
			taxIdEditText.setText(aUserInvoice.getTax_num());
			userInvoice.setTax_num(aUserInvoice.getTax_num());
			//经营地址
			addressEditText.setText(aUserInvoice.getAddr());
			userInvoice.setAddr(aUserInvoice.getAddr());
			//开户行
			bankEditText.setText(aUserInvoice.getBank());
			userInvoice.setBank(aUserInvoice.getBank());
			// 银行帐号
			bankAccountEditText.setText(aUserInvoice.getAccount());
			userInvoice.setAccount(aUserInvoice.getAccount());
			//公司联系电话
			telEditText.setText(aUserInvoice.getTel());
			userInvoice.setTel(aUserInvoice.getTel());
		}

	}

	/**
	 * Applies the margins only when the view's params support them; otherwise the call does
	 * nothing. requestLayout makes the change take effect.
	 */
	private static void setMargins(View v, int l, int t, int r, int b) {
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

	/**
	 * Callback from the popup. An invoiceType of 1 stores "1" and shows the special VAT label; any
	 * other value, say 2, stores "2" and shows the ordinary label. requestType chooses the field,
	 * and values other than 1, 2 or 3 change nothing.
	 */
	@Override
	public void selectInvoiceType(int invoiceType, int requestType) {

		// Creates the invoice if loading has not, so a type can be chosen without a server
		// response.
		if(userInvoice == null){
			userInvoice = new TrainClassUserInvoice();
		}
		String invoiceTypeName = invoiceType==1?"增值税专用发票":"增值税普通发票";
		if(requestType==1){
			userInvoice.setTrain_type(""+invoiceType);//培训费发票类型
			trainInvoiceTextView.setText(invoiceTypeName);
		}
		if(requestType==2){
			userInvoice.setMeeting_type(""+invoiceType);//餐费发票类型
			meetingTextView.setText(invoiceTypeName);
		}
		if(requestType==3){
			userInvoice.setRoom_type(""+invoiceType);//住宿费发票类型
			roomInvoiceTextView.setText(invoiceTypeName);
		}
	}
}
