/*
 * A login screen that plays a muted, looping background video and offers two ways to sign in:
 * username with password, or phone number with an SMS code. Only one of the two layouts is visible
 * at a time. onCreate first finds the views and helpers (initView), then attaches listeners
 * (setListener), then starts the video, and every click is routed through onClick. Both sign-in
 * modes go through login, which checks the input, encrypts identifiers with AESCryptos.SEND_KEY
 * and sends them to the server. On status "200" login stores the returned user in the application
 * object, shared preferences and local databases, then opens the next screen based on user type
 * and flags.
 */
package com.velrovik.ldzp.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.ab.global.AbAppConfig;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.brivovo.common.ResponseMsg;
import com.brivovo.learningapp.activity.OutMainActivity;
import com.brivovo.learningapp.school.PublicWebView;
import com.brivovo.learningapp.activity.mypage.RegisterActivity;
import com.brivovo.learningapp.index.act.ActActivity;
import com.brivovo.learningapp.index.interest.SelectInterestKownlegeActivity;
import com.brivovo.learningapp.person.setting.PersonalSettingPasswordActivity;
import com.brivovo.learningapp.view.CountDownButtonHelper;
import com.brivovo.shortvideo.view.FullScreenVideoView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.bean.user.UserReturn;
import com.velrovik.ldzp.db.dao.station.StationInsideDao;
import com.velrovik.ldzp.db.dao.user.UserDao;
import com.velrovik.ldzp.db.service.UserService;
import com.velrovik.ldzp.db.table.StationTable;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.password.ForgetPasswdActivity;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.ldzp.utils.SPUtils;
import com.velrovik.tools.MobileUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.security.AESCryptos;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * Handles every click itself through onClick, so a new clickable view needs a case there and a
 * setOnClickListener call in setListener.
 */
public class LoginActivity1 extends Activity implements View.OnClickListener {
	private TextView logincode;
	private TextView loginpaw;
	private EditText etusername;//账号
	private EditText etuserpaw;//密码
	private EditText etphone;//手机号
	private EditText etcode;//验证码
	private TextView tv_rgkf,tv_rgkf1;;//客服
	private RelativeLayout second;//手机号登录
	private RelativeLayout one;//用户名登录
	private RelativeLayout all;//背景图
	private ImageView see;//小视图
	private TextView tvregister;//手机号注册
	private TextView tvregister1;//用户名注册
	private TextView tvsend;//获取验证码
	/**
	 * Holds the phone number last read from etphone, shared by the send-code click and the phone
	 * login path.
	 */
	private String phonecode;
	private View lineusername;//账号的下划线
	private View lineuserpaw;//密码的下划线
	private View linephone;//手机号的下划线
	private View linecode;//验证码的下划线
	private InputMethodManager imm;
	private TextView tvforget;//重置密码
	private TextView tvcode;//用户名登录
	private TextView tvpaw;//手机号登录
	/**
	 * Set to true only just before the interest-selection screen is opened after a successful
	 * login.
	 */
	private boolean IsIntestIng = false;//是否兴趣岗位
	private Context mContext;
	String appId = "YOUR_WECHAT_APP_ID";
	/**
	 * Static but reassigned in initView each time an instance is created, so it always refers to
	 * the API object of the latest instance.
	 */
	private static IWXAPI api;
	private GlobalApplication appliaction;//全局的设置
	private StationInsideDao stationdao;
	private AbHttpUtil mAbHttpUtil;
	private TextView tv_text;
	private CheckBox checkBox;
	private FullScreenVideoView mVideoView;//播放的视频
	private Animation animationleftout;//向左滑动的动画
	private Animation animationleftin;//向左滑动的动画
	private Animation animationrightout;//向右滑动的动画
	private Animation animationrightin;//向右滑动的动画
	/**
	 * Filled only by the username/password branch of login; the raw, untrimmed text is kept here.
	 */
	private String uname, paw;//用户名和密码
	private String codenum;
	private CountDownButtonHelper helper;
	SharedPreferences preferences;
	/**
	 * Shared by deleteUserData and insertUserData as the DAO passed to AbSqliteStorage.
	 */
	public  UserDao mUserDao = null;
	public  AbSqliteStorage mAbSqliteStorage = null;
	TextView forgotPasswordPromt;
	TextView forgotPasswordTh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before setListener, because setListener attaches listeners to the
		// views initView looks up; in the other order every listener call would hit a null field.
		super.onCreate(savedInstanceState);
		//去掉Activity上面的状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_login);
		initView();//初始化控件
		setListener();//设置监听事件
		playVideoView();//播放视频
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// Pins fontScale to 1.0 so the system font size setting does not enlarge the login layout;
		// applyOverrideConfiguration only works before resources are first used, which is why this
		// runs here.
		overrideFontScale(newBase);
	}

	private void overrideFontScale(Context context) {
		if (context == null) {
			return;
		}
		// Copies the current configuration so only fontScale differs from the system values.
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.fontScale = 1.0f;
		applyOverrideConfiguration(configuration);
	}

	public void setFullscreen(boolean show, boolean showNavigation) {
		// Layout flags let content draw behind the system bars; for example, show=false with
		// showNavigation=true adds only SYSTEM_UI_FLAG_FULLSCREEN, hiding the status bar but
		// keeping navigation.
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		if (!show) {
			// hideStatusBar
			uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		if (!showNavigation) {
			// hideNavigationBar
			uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		// A color of 0 is fully transparent, so the bars show the content drawn behind them.
		setNavigationStatusColor(0);
	}

	/**
	 * 设置状态栏和导航栏颜色
	 * @param color
	 */
	public void setNavigationStatusColor(int color) {
		// setStatusBarColor and setNavigationBarColor take effect only when the window draws the
		// system bar backgrounds itself, so this flag is added first.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setNavigationBarColor(color);
		getWindow().setStatusBarColor(color);
	}


	/**
	 * 设置各种监听事件
	 */
	private void setListener() {
		//获取焦点设置颜色
		etuserpaw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// The password field gets its own focus listener instead of setlinebacgroud because it
			// also shows the eye toggle, and only while the field has focus.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					// 失去焦点的处理
					see.setVisibility(View.GONE);
					lineuserpaw.setBackgroundResource(R.color.login_no_focus_color);
				} else {
					// 获取到焦点的处理
					see.setVisibility(View.VISIBLE);
					lineuserpaw.setBackgroundResource(R.color.login_focus_color);
				}
			}
		});
		// A view holds one OnFocusChangeListener, so each call replaces any listener set earlier
		// on that field.
		setlinebacgroud(etusername, lineusername);
		setlinebacgroud(etphone, linephone);
		setlinebacgroud(etcode, linecode);
		etusername.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		etuserpaw.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		etphone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		etcode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The background layout is registered too, so a tap outside the fields clears focus and
		// hides the keyboard.
		see.setOnClickListener(this);
		tvcode.setOnClickListener(this);
		tvpaw.setOnClickListener(this);
		all.setOnClickListener(this);
		tvsend.setOnClickListener(this);
		logincode.setOnClickListener(this);
		loginpaw.setOnClickListener(this);
		tvforget.setOnClickListener(this);
		tvregister.setOnClickListener(this);
		tvregister1.setOnClickListener(this);
		tv_rgkf.setOnClickListener(this);
		tv_rgkf1.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mContext = this;
		// Created with the application context so the API object does not hold on to this
		// activity.
		api = WXAPIFactory.createWXAPI(getApplicationContext(), appId);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		tv_rgkf=(TextView)findViewById(R.id.tv_rgkf);
		tv_rgkf1=(TextView)findViewById(R.id.tv_rgkf1);
		// Sets a thread policy that permits every operation, so StrictMode reports nothing on the
		// thread that runs initView.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		appliaction = (GlobalApplication) getApplication();
		// Opened in private mode under the shared path from AbAppConfig.
		preferences = this.getSharedPreferences(AbAppConfig.SHARED_PATH, Context.MODE_PRIVATE);
		mAbSqliteStorage = AbSqliteStorage.getInstance(this);
		mUserDao = new UserDao(this);
		see = (ImageView) findViewById(R.id.login_password_clear);
		mVideoView = (FullScreenVideoView) findViewById(R.id.videoView);
		one = (RelativeLayout) findViewById(R.id.login_relativeLayout_one);
		second = (RelativeLayout) findViewById(R.id.login_relativeLayout_second);
		all = (RelativeLayout) findViewById(R.id.activity_video_view_background);
		etusername = (EditText) findViewById(R.id.login_username);
		etuserpaw = (EditText) findViewById(R.id.login_password);
		etphone = (EditText) findViewById(R.id.login_userpone);
		etcode = (EditText) findViewById(R.id.login_code);
		tvregister = (TextView) findViewById(R.id.login_register_code);
		tvregister1 = (TextView) findViewById(R.id.login_register);
		forgotPasswordPromt=(TextView)findViewById(R.id.login_forget_password_promt);
		forgotPasswordTh=(TextView)findViewById(R.id.login_forget_password_th);
		lineusername = findViewById(R.id.login_username_line);
		lineuserpaw = findViewById(R.id.login_userpwd_line);
		linephone = findViewById(R.id.login_userpone_line);
		linecode = findViewById(R.id.login_code_line);
		tvforget = (TextView) findViewById(R.id.login_forget_password);
		tvcode = (TextView) findViewById(R.id.tv_code);
		tvpaw = (TextView) findViewById(R.id.tv_phonecode);
		tvsend = (TextView) findViewById(R.id.tv_sendcode);
		tv_text = (TextView) findViewById(R.id.tv_text);
		checkBox = (CheckBox) findViewById(R.id.check);
		//用于响应超链接点击事件
		tv_text.setMovementMethod(LinkMovementMethod.getInstance());
		//超链接文本
		SpannableStringBuilder ssb = new SpannableStringBuilder("同意《隐私协议》和《用户协议》");
		ssb.setSpan(new TextClick(), 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new TextClicks(), 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_text.setText(ssb);
		// The countdown is 60 seconds; when it ends the listener resets it to 60 for the next run
		// and makes the send button clickable again.
		helper = new CountDownButtonHelper(tvsend, "倒计时",60);
		helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
			@Override
			public void finish() {
				helper.setTime(60);
				tvsend.setText("再次获取");
				tvsend.setClickable(true);
			}
		});

		logincode = (TextView) findViewById(R.id.login_btnpon);
		loginpaw = (TextView) findViewById(R.id.login_btn);
	}

	//眼睛的点击事件
	private void setPasswordEye(EditText mFindUserNameEt) {
		//判断输入类型是否是不可见
		if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == mFindUserNameEt.getInputType()) {
			//设置可见不可见，观察上面的设置过程
			//setInputType中可以设置的类型非常多，涉及到数字、日期等输入类型，这里只需要注意到密码的可见性变化即可
			mFindUserNameEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mFindUserNameEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			see.setBackgroundResource(R.drawable.loginunsee);
		} else {
			see.setBackgroundResource(R.drawable.loginsee);
			mFindUserNameEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			mFindUserNameEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		// Moves the cursor to the end of the text, since changing the input type and
		// transformation can move the selection.
		mFindUserNameEt.setSelection(mFindUserNameEt.getText().toString().length());
	}

	/**
	 * 播放视频
	 */
	private void playVideoView() {
		// Builds an android.resource URI from the package name and the raw resource id, so the
		// video plays from inside the APK.
		Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.adv);
		mVideoView.setVideoURI(uri);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// 静音播放
				mp.setVolume(0f, 0f);
			}
		});
		mVideoView.start();
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// 循环播放
				mVideoView.start();
			}
		});
	}

	@Override
	protected void onRestart() {
		// onStop released the player with stopPlayback, so returning to the screen has to set the
		// URI again and start it.
		playVideoView();
		super.onRestart();
	}

	@Override
	protected void onStop() {
		mVideoView.stopPlayback();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Guarded because onDestroy can run even if the view was never found.
		if (null != mVideoView) {
			mVideoView.stopPlayback();
		}

		super.onDestroy();
	}

	/**
	 * 设置下划线的背景色的改变
	 *
	 * @param phonenum
	 * @param linephone
	 */
	private void setlinebacgroud(EditText phonenum, final View linephone) {
		// Colors the underline view with the focus color while the field has focus and with the
		// no-focus color otherwise.
		phonenum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					// 失去焦点的处理
					linephone.setBackgroundResource(R.color.login_no_focus_color);
				} else {
					// 获取到焦点的处理
					linephone.setBackgroundResource(R.color.login_focus_color);
				}
			}
		});
	}

	/**
	 * 控件失去焦点并且隐藏键盘
	 *
	 * @param mFindUserNameEt
	 */
	private void clearFocus(EditText mFindUserNameEt) {
		mFindUserNameEt.clearFocus();
		// Hides the keyboard using the field's window token; clearing focus alone would leave the
		// keyboard on screen.
		imm.hideSoftInputFromWindow(mFindUserNameEt.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id; the two tv_rgkf ids share one branch.
		switch (v.getId()) {
			case R.id.login_password_clear:
				setPasswordEye(etuserpaw);
				break;
			case R.id.tv_code://用户名登录
				// The two layouts are toggled by visibility, so both keep their typed text when
				// the user switches mode.
				second.setVisibility(View.GONE);
				one.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_phonecode://手机号登录
				one.setVisibility(View.GONE);
				second.setVisibility(View.VISIBLE);
				break;
			case R.id.activity_video_view_background:
				clearFocus(etusername);
				clearFocus(etuserpaw);
				clearFocus(etphone);
				clearFocus(etcode);
				break;
			case R.id.tv_sendcode:
				String phone = etphone.getText().toString();
				phonecode = phone;
				// An empty field shows a prompt; a number that fails checkMobile re-enables the
				// button and shows a format error.
				if (phonecode == null || phonecode.equals("")) {
					AbToastUtil.showToast(this, "请输入手机号");
				} else {
					if (checkMobile(phonecode)) {
						// The button is disabled and the countdown starts before the request is
						// sent, so the countdown runs whatever the request's outcome.
						tvsend.setClickable(false);
						helper.start();
						sendCellValidateCode(phonecode);
					} else {
						tvsend.setClickable(true);
						AbToastUtil.showToast(this, "手机号格式有误，请从新输入");
					}
				}
				break;
			case R.id.login_btnpon:
				// Both login buttons require the agreement checkbox; without it only a toast is
				// shown and nothing is sent.
				if (checkBox.isChecked()) {
					clearFocus(etphone);
					clearFocus(etcode);
					// Mode 1 is phone plus SMS code and mode 2 is username plus password; login
					// reads the fields that match the mode.
					login(1);//手机号登录
				} else {
					AbToastUtil.showToast(this, "请勾选页面下方的”“同意《隐私协议》和《用户协议》");
				}
				break;
			case R.id.login_btn:
				if (checkBox.isChecked()) {
					clearFocus(etusername);
					clearFocus(etuserpaw);
					login(2);//用户名登录
				} else {
					AbToastUtil.showToast(this, "请勾选页面下方的”“同意《隐私协议》和《用户协议》");
				}
				break;
			case R.id.login_forget_password:
				Intent loginVerify = new Intent(LoginActivity1.this, ForgetPasswdActivity.class);
				startActivity(loginVerify);
				break;
			case R.id.login_register:
				Intent register = new Intent(LoginActivity1.this, RegisterActivity.class);
				startActivity(register);
				break;
			case R.id.login_register_code:
				Intent register1 = new Intent(LoginActivity1.this, RegisterActivity.class);
				startActivity(register1);
				break;
			case R.id.tv_rgkf:
			case R.id.tv_rgkf1:
				// Shows a toast and returns at once when the com.tencent.mm package is not
				// installed.
				boolean avilible = isWeixinAvilible(mContext);
				if (!avilible) {
					AbToastUtil.showToast(mContext, "请先安装微信,才可联系客服");
					return;
				}
				// When the reported support API level is below this fixed threshold the click does
				// nothing, with no message.
				if (api.getWXAppSupportAPI() >= 0x2800073A) {
					WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
					// corpId and url identify the customer-service chat that sendReq opens.
					req.corpId = "YOUR_CORP_ID";//企业ID
					req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";//客服URL
					api.sendReq(req);
				}
				break;
			default:
				break;
		}
	}


	/**
	 * 检查是否安装微信
	 *
	 * @param context
	 * @return
	 */
	public static boolean isWeixinAvilible(Context context) {
		// Scans every installed package for the exact name com.tencent.mm; a null list returns
		// false.
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Clickable span for the first agreement title; it opens PublicWebView with a title and page
	 * URL passed as extras.
	 */
	class TextClick extends ClickableSpan {
		@Override
		public void onClick(View widget) {
			// A transparent highlight color stops the TextView from showing its pressed highlight
			// after the tap.
			if (widget instanceof TextView) {
				((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
			}
			Intent intent = new Intent(LoginActivity1.this, PublicWebView.class);
			intent.putExtra("title", "隐私协议");
			intent.putExtra("xml_url", "http://www.jobsite.example:10050/page/PrivacyPolicy.html");
			startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Draws the span in the menu's selected color, underlined and without a shadow,
			// overriding the default link style.
			ds.setColor(getResources().getColor(R.color.main_menu_selected));
			ds.setUnderlineText(true);
			ds.clearShadowLayer();
		}
	}

	/**
	 * Same as TextClick, but for the second agreement title and its page.
	 */
	class TextClicks extends ClickableSpan {
		@Override
		public void onClick(View widget) {
			if (widget instanceof TextView) {
				((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
			}
			Intent intent = new Intent(LoginActivity1.this, PublicWebView.class);
			intent.putExtra("title", "用户协议");
			intent.putExtra("xml_url", "http://www.jobsite.example:10050/page/UserProtocol.html");
			startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.main_menu_selected));
			ds.setUnderlineText(true);
			ds.clearShadowLayer();
		}
	}
	/**
	 * Builds the request for either mode, returning early with a toast on the first failed check,
	 * so no request goes out for invalid input.
	 */
	private void login(final int loginstytype) {
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// Timeout in milliseconds, so 20000 is 20 seconds.
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		params.put("loginStyleType_", loginstytype);//登录方式
		if (loginstytype == 1) {  //手机号登录
			codenum = etcode.getText().toString();
			String phone = etphone.getText().toString();
			phonecode = phone;
			if (phonecode == null || phonecode.equals("")) {
				AbToastUtil.showToast(this, "输入手机号");
				return;
			}
			if (!checkMobile(phonecode)) {
				AbToastUtil.showToast(this, "输入正确的手机号");
				return;
			}
			if (codenum == null || codenum.equals("")) {
				AbToastUtil.showToast(this, "输入验证码");
				return;
			}
			// Only the trimmed phone number is encrypted; the SMS code is sent as typed.
			params.put("cell", AESCryptos.aesEncrypt(StringHelper.toTrim(phonecode), AESCryptos.SEND_KEY));
			params.put("loginCellRandom_", codenum);
		} else {  //用户名密码登录
			uname = etusername.getText().toString();
			paw = etuserpaw.getText().toString();
			if (uname == null || uname.equals("")) {
				AbToastUtil.showToast(this, "输入账号");
				return;
			}
			if (paw == null || paw.equals("")) {
				AbToastUtil.showToast(this, "输入密码");
				return;
			}
			// Emptiness is checked on the raw text but length on the trimmed text: "  " passes the
			// empty check, trims to length 0 and is rejected here, while an 8-character password
			// such as "abcd1234" passes.
			if (StringHelper.toTrim(uname).length() < 4 || StringHelper.toTrim(uname).length() > 30) {
				AbToastUtil.showToast(this, "用户名应为4到30个字符");
				return;
			}
			if (StringHelper.toTrim(paw).length() < 8 || StringHelper.toTrim(paw).length() > 30) {
				AbToastUtil.showToast(this, "密码应为8到30个字符");
				return;
			}
			params.put("regname", AESCryptos.aesEncrypt(StringHelper.toTrim(uname), AESCryptos.SEND_KEY));
			params.put("password", AESCryptos.aesEncrypt(StringHelper.toTrim(paw), AESCryptos.SEND_KEY));
		}
		// login_type is 1 for both modes; the mode itself travels in loginStyleType_.
		params.put("login_type", 1);
		mAbHttpUtil.get("https://www.jobsite.example:10060/V2/login/login_login", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				AbToastUtil.showToast(LoginActivity1.this, "正在登录，请稍后...");
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				//接口结果返回成功处理
				if(OnSucessParamTool.onSucessResultDEC(LoginActivity1.this,content)) {
					//接口字段
					content = AESCryptos.aesDecrypt(content, AESCryptos.SEND_KEY);
					UserReturn mUser = GsonUtils.fromJson(content, UserReturn.class);
					if (mUser != null) {
						String code = mUser.getStatus();
						String message=mUser.getMessage();
						// Statuses 510, 511 and 512 each toast the server message, clear the
						// password and refocus it; the prompt text is updated, but both prompt
						// views are set GONE, so the toast is what the user sees.
						if(StringHelper.toTrim(code).equals("510")){
							forgotPasswordTh.setVisibility(View.GONE);
							forgotPasswordPromt.setVisibility(View.GONE);
							forgotPasswordPromt.setText(message);
							AbToastUtil.showToast(LoginActivity1.this, message);
							etuserpaw.setText("");
							etuserpaw.requestFocus();
						}else if(StringHelper.toTrim(code).equals("511")){
							forgotPasswordTh.setVisibility(View.GONE);
							forgotPasswordPromt.setVisibility(View.GONE);
							AbToastUtil.showToast(LoginActivity1.this, message);
							forgotPasswordPromt.setText(message);
							etuserpaw.setText("");
							etuserpaw.requestFocus();
						}else if(StringHelper.toTrim(code).equals("512")){
							forgotPasswordTh.setVisibility(View.GONE);
							forgotPasswordPromt.setVisibility(View.GONE);
							AbToastUtil.showToast(LoginActivity1.this, message);
							forgotPasswordPromt.setText(message);
							etuserpaw.setText("");
							etuserpaw.requestFocus();
						}else
						if (StringHelper.toTrim(code).equals("200")) {
							appliaction.setExit(false);
							// A "200" response with no data is treated as a credential error.
							User mUsers = mUser.getData();
							if (mUsers != null) {
								appliaction.updateLoginParams(mUsers);
								appliaction.setUserBean(mUsers);
								// Checked for null first because assigning a null Boolean to the
								// boolean local would throw on unboxing.
								if (mUsers.getWhetherClassTeacher_()!=null){
									boolean teacher=mUsers.getWhetherClassTeacher_();
									AbSharedUtil.putBoolean(getApplicationContext(),"teacher",teacher);
								}
								if (mUsers.getCell()!=null){
									String cell=mUsers.getCell();
									AbSharedUtil.putString(getApplicationContext(),"cell",cell);
								}
								// Runs asynchronously; whichever storage callback fires last calls
								// finish() on this activity.
								saveUserData(mUsers);
								// Stores the whole decrypted JSON response, not just the user
								// object.
								AbSharedUtil.putString(getApplicationContext(),"youngTalentPermission", content);
								stationdao = new StationInsideDao(LoginActivity1.this);
								stationdao.startReadableDatabase();
								// Every stored station row is deleted before at most one row for
								// the user's post is inserted, so afterwards the table holds only
								// that row or nothing.
								stationdao.deleteAll();
								// 20*1000 evaluates to 20000.
								appliaction.setNum(20*1000);
								//保存 token_
								appliaction.savecookice(mUsers.getToken_());
								StationTable station=new StationTable();
								if (mUsers.getPost()!=null&&mUsers.getPostname_()!=null){
									station.setsId(mUsers.getPost());
									station.setName(mUsers.getPostname_());
									station.setIsselect("1");
									station.setStationorder(0);
									// Inserted as the selected station at order 0, only when both
									// the post id and post name are present.
									stationdao.insert(station);
									stationdao.closeDatabase();
								}
								AbSharedUtil.putInt(getApplicationContext(),"usertype",mUsers.getUsertype());

								// Usertype 2 goes to OutMainActivity with extra name=0; other
								// types go to the interest screen or ActActivity. In both
								// branches, when NumberHelper.getNull of the update flag equals 1,
								// the password screen opens first with flag "1".
								if(mUsers.getUsertype()==2){

									if (NumberHelper.getNull(mUsers.getIs_update_password())==1){
										Intent intent = new Intent(LoginActivity1.this, PersonalSettingPasswordActivity.class);
										intent.putExtra("flag","1");
										startActivity(intent);
										finish();
									}else{
										Intent intent1 = new Intent();
										intent1.setClass(LoginActivity1.this, OutMainActivity.class);
										intent1.putExtra("name", 0);
										startActivity(intent1);
										finish();
									}

								}else{
									if (NumberHelper.getNull(mUsers.getIs_update_password())==1){
										Intent intent = new Intent(LoginActivity1.this, PersonalSettingPasswordActivity.class);
										intent.putExtra("flag","1");
										startActivity(intent);
										finish();
									}else{
										//判断兴趣领域是否选择过
										boolean is_interest = (boolean) SPUtils.get(LoginActivity1.this, "SP_INTEREST_KOWNLEGE", false);
										if (!is_interest) {
											// 弹出兴趣选择界面
											IsIntestIng = true;
											Intent intent = new Intent();
											intent.setClass(LoginActivity1.this, SelectInterestKownlegeActivity.class);
											startActivity(intent);
											finish();
										} else {
											Intent intent = new Intent(LoginActivity1.this, ActActivity.class);
											startActivity(intent);
											finish();
										}
									}

								}

							} else {
								forgotPasswordTh.setVisibility(View.GONE);
								forgotPasswordPromt.setVisibility(View.GONE);
								AbToastUtil.showToast(LoginActivity1.this, "用户名或密码错误");
								etuserpaw.setText("");
								etuserpaw.requestFocus();
							}
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Shows the throwable's message; nothing is reset, so the user can retry right
				// away.
				AbToastUtil.showToast(LoginActivity1.this, error.getMessage());
			}

			@Override
			public void onFinish() {

			}
		});
	}

	public boolean checkMobile(String phonecode) {
		// Delegates to MobileUtils.checkMobile; both the send-code click and phone login depend on
		// this result.
		return MobileUtils.checkMobile(phonecode);
	}

	/**
	 * 发送验证码
	 */
	public void sendCellValidateCode(String phonenumber) {

		// Reuses the HTTP helper created by an earlier login call, if any, and otherwise gets the
		// shared instance.
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
		}
		mAbHttpUtil.setTimeout(20000);
		// Unlike login, this encrypts the number without trimming it.
		String cell = AESCryptos.aesEncrypt(phonenumber, AESCryptos.SEND_KEY);
		AbRequestParams params = new AbRequestParams();
		params.put("cell", cell);
		mAbHttpUtil.post("https://www.jobsite.example:10060/V2/login/login_sendVficationCode", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {

			}

			public void onSuccess(int statusCode, String content) {
				//接口结果返回成功处理
				if (OnSucessParamTool.onSucessResult(LoginActivity1.this, content)) {
					//接口字段
					ResponseMsg mUser = GsonUtils.fromJson(content, ResponseMsg.class);
					if (mUser != null) {
						String code = mUser.getCode();
						if (code.equals("200")) {
							AbToastUtil.showToast(LoginActivity1.this, mUser.getMessage());
						} else if (code.equals("514")) {
							AbToastUtil.showToast(LoginActivity1.this, mUser.getMessage());
						}
					}
				}
			}

			public void onFailure(int statusCode, String content, Throwable error) {
				AbToastUtil.showToast(LoginActivity1.this, error.getMessage());
			}

			@Override
			public void onFinish() {
			}
		});
	}


	/**
	 * 存储用户信息
	 */
	public void saveUserData(User mUser) {
		// A null user is ignored; otherwise an existing local row with the same id is deleted
		// first and the new data inserted in the delete callback, so both paths end in
		// insertUserData.
		if(mUser != null){
			UserService  mUserService = new UserService(LoginActivity1.this);
			User  localUser =mUserService.getUser(mUser.getId());

			if(localUser!=null){
				deleteUserData(mUser);
			}else{
				insertUserData(mUser);
			}
		}
	}

	/**
	 * 删除用户信息
	 */
	public void deleteUserData(final User mUser) {
		mAbSqliteStorage= AbSqliteStorage.getInstance(LoginActivity1.this);
		AbStorageQuery mAbStorageQuery = new AbStorageQuery();
		// Deletes by id only, so exactly the row for this user is replaced.
		mAbStorageQuery.equals("id", mUser.getId());
		mAbSqliteStorage.deleteData(mAbStorageQuery, mUserDao,
				new AbSqliteStorageListener.AbDataDeleteListener() {

					@Override
					public void onFailure(int errorCode, String strMsg) {
						AbToastUtil.showToast(LoginActivity1.this, strMsg);
					}

					@Override
					public void onSuccess(int rowCount) {
						insertUserData(mUser);
					}

				});
	}

	/**
	 * 插入用户信息
	 */
	public void insertUserData(final User mUser) {
		//在数据库中创建
		mAbSqliteStorage= AbSqliteStorage.getInstance(LoginActivity1.this);
		// Both outcomes call finish(), so saving a user always closes this activity, even on an
		// insert error, whose message is toasted first.
		mAbSqliteStorage.insertData(mUser, mUserDao,
				new AbSqliteStorageListener.AbDataInsertListener() {

					@Override
					public void onFailure(int errorCode, String strMsg) {
						AbToastUtil.showToast(LoginActivity1.this, strMsg);
						finish();
					}

					@Override
					public void onSuccess(long insertId) {
						finish();
					}

				});
	}
}
