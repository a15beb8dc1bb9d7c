/*
 * Login screen that pre-fills the stored user name, checks that both fields are filled, posts the
 * AES-encrypted credentials, and routes the user on from the decrypted reply. onCreate builds the
 * views through initView. The login button's click handler calls login. On status "200", login
 * stores the returned user in the application object, the user database and the station table. It
 * then opens one next screen: password change, interest selection or the main screen. The keyboard
 * listener callbacks onShown and onHidden move the form and logo as the keyboard appears and
 * disappears.
 */
package com.velrovik.ldzp.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.index.act.ActActivity;
import com.brivovo.learningapp.index.interest.SelectInterestKownlegeActivity;
import com.brivovo.learningapp.person.setting.PersonalSettingPasswordActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.bean.user.UserReturn;
import com.velrovik.ldzp.db.dao.station.StationInsideDao;
import com.velrovik.ldzp.db.dao.user.UserDao;
import com.velrovik.ldzp.db.service.UserService;
import com.velrovik.ldzp.db.table.StationTable;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.password.ForgetPasswdActivity;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.ldzp.utils.SPUtils;
import com.velrovik.ldzp.view.RelativeLayoutKeyBorad;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.security.AESCryptos;

public class LoginActivity extends AbActivity implements RelativeLayoutKeyBorad.OnSoftKeyboardListener {
	private TextView btn_login;
	private String userNameValue;
	private String passwordValue;
	private EditText userName, password;
	public UserDao mUserDao = null;
	public AbSqliteStorage mAbSqliteStorage = null;
	private GlobalApplication appliaction;
	private StationInsideDao stationdao;
	private AbHttpUtil mAbHttpUtil;
	private RelativeLayoutKeyBorad relativeLayoutKeyBorad;
	RelativeLayout loginLayoutSecond;
	ImageView loginImageView;
	TextView forgotPassword;
	TextView forgotPasswordTh, forgotPasswordPromt;
	ImageView usernameClear, passwordClear;
	View userNameLine, userPwdLine;
	private InputMethodManager imm;
	/**
	 * Set to true just before the interest-selection screen is opened, so that a later reply in
	 * the same activity falls into neither routing branch and starts no screen.
	 */
	private boolean IsIntestIng =false ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, and initView only sets content
		// after this.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With permitAll, the thread policy no longer reports disk or network work done on the
		// main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		appliaction = (GlobalApplication) getApplication();
		
		mAbSqliteStorage = AbSqliteStorage.getInstance(this);
		mUserDao = new UserDao(LoginActivity.this);
		
		String currentUserName = "";
		// The stored user name is kept encrypted, so it is decrypted with the same key login uses
		// before it pre-fills the field; with no user or a blank name the field starts empty.
		User userBean = appliaction.getUserBean();
		if (userBean != null) {
			currentUserName = userBean.getRegname();
			if (!StringHelper.toTrim(currentUserName).equals("")) {
				currentUserName = AESCryptos.aesDecrypt(currentUserName,
						AESCryptos.SEND_KEY);
			}
		}
		
		initView(currentUserName);

		Intent intent = this.getIntent();
		// A caller can hand in a status code and message. For "510", "511" or "512" the message is
		// shown the same way as for a login reply with that status: prompt visible, password
		// cleared and focused.
		String codeStatus = intent.getStringExtra("code");
		String msg = intent.getStringExtra("msg");
		if (StringHelper.toTrim(codeStatus).equals("510")) {
			forgotPasswordTh.setVisibility(View.VISIBLE);
			forgotPasswordPromt.setVisibility(View.VISIBLE);
			forgotPasswordPromt.setText(msg);
			password.setText("");
			password.requestFocus();
		} else if (StringHelper.toTrim(codeStatus).equals("511")) {
			forgotPasswordTh.setVisibility(View.VISIBLE);
			forgotPasswordPromt.setVisibility(View.VISIBLE);
			forgotPasswordPromt.setText(msg);
			password.setText("");
			password.requestFocus();
		} else if (StringHelper.toTrim(codeStatus).equals("512")) {
			forgotPasswordTh.setVisibility(View.VISIBLE);
			forgotPasswordPromt.setVisibility(View.VISIBLE);
			forgotPasswordPromt.setText(msg);
			password.setText("");
			password.requestFocus();
		}
		
	}

	private void initView(String currentUserName) {

		setContentView(R.layout.login2);
		forgotPasswordPromt = (TextView) findViewById(R.id.login_forget_password_promt);
		forgotPasswordTh = (TextView) findViewById(R.id.login_forget_password_th);
		userName = (EditText) findViewById(R.id.login_username);
		password = (EditText) findViewById(R.id.login_password);
		btn_login = (TextView) findViewById(R.id.login_btn);
		// The button starts disabled. The text watchers are attached only after the user name is
		// pre-filled below, so that setText does not enable it; it turns on once the user types a
		// password.
		btn_login.setEnabled(false);
		userName.setText(StringHelper.toTrim(currentUserName));
		usernameClear = (ImageView) findViewById(R.id.login_username_clear);
		passwordClear = (ImageView) findViewById(R.id.login_password_clear);
		passwordClear.setBackgroundResource(R.drawable.unsee);
		userNameLine = findViewById(R.id.login_username_line);
		userPwdLine = findViewById(R.id.login_userpwd_line);

		passwordClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPasswordEye(password);
			}
		});
		
		usernameClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userName.setText("");
			}
		});
		
		// Losing focus hides the clear icon. Gaining focus does not show it again; only the user
		// name text watcher shows it.
		userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					usernameClear.setVisibility(View.GONE);
					userNameLine.setBackgroundResource(R.color.login_input_no_focus_color);
				}else {
					userNameLine.setBackgroundResource(R.color.login_input_focus_color);
				}
			}
		});
		
		userName.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter in the user name field moves focus and the soft keyboard to the password
				// field.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					password.requestFocus();
					imm.showSoftInput(password, 0);
				}
				// Returning false leaves the key event to the default handling as well.
				return false;
			}
		});

		password.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
					btn_login.requestFocus();
				}
				return false;
			}
		});

		// The icon beside the password is the show/hide toggle, not a clear button, so it is
		// visible only while the password field has focus.
		password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					passwordClear.setVisibility(View.GONE);
					userPwdLine.setBackgroundResource(R.color.login_input_no_focus_color);
				}else {
					passwordClear.setVisibility(View.VISIBLE);
					userPwdLine.setBackgroundResource(R.color.login_input_focus_color);
				}
			}

		});

		userName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// The button is enabled only when both trimmed fields are non-blank. For example,
				// a user name "  " with password "a" leaves it disabled and greyed.
				if (StringHelper.toTrim(userName.getText().toString()).equals(
						"")
						|| StringHelper.toTrim(password.getText().toString())
								.equals("")) {
					btn_login.setTextColor(getResources().getColor(
							R.color.login_btn_submit));
					btn_login.setEnabled(false);
				} else {
					btn_login.setTextColor(getResources().getColor(
							R.color.white));
					btn_login.setEnabled(true);
				}
				
				// This watcher alone decides whether the clear icon shows: visible for non-blank
				// text, gone for blank text.
				if (!StringHelper.toTrim(userName.getText().toString()).equals(
				"")) {
					usernameClear.setVisibility(View.VISIBLE);
				}else {
					usernameClear.setVisibility(View.GONE);
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		// This is the same enable rule as the user name watcher, so an edit in either field
		// re-checks both fields.
		password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				if (StringHelper.toTrim(userName.getText().toString()).equals(
						"")
						|| StringHelper.toTrim(password.getText().toString())
								.equals("")) {
					btn_login.setTextColor(getResources().getColor(
							R.color.login_btn_submit));
					btn_login.setEnabled(false);
				} else {
					btn_login.setTextColor(getResources().getColor(
							R.color.white));
					btn_login.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The blank checks below repeat the watcher rule. They also hold if the button is
				// clicked while the watchers have left it enabled.
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);
				userNameValue = userName.getText().toString();
				passwordValue = password.getText().toString();

				// Each blank field shows the same "cannot be empty" prompt and takes focus, and
				// nothing is sent.
				if (StringHelper.toTrim(userNameValue).equals("")) {
					forgotPasswordTh.setVisibility(View.VISIBLE);
					forgotPasswordPromt.setVisibility(View.VISIBLE);
					forgotPasswordPromt.setText("用户名/密码不可为空");
					userName.requestFocus();
					return;
				}
				if (StringHelper.toTrim(passwordValue).equals("")) {
					forgotPasswordTh.setVisibility(View.VISIBLE);
					forgotPasswordPromt.setVisibility(View.VISIBLE);
					forgotPasswordPromt.setText("用户名/密码不可为空");
					password.requestFocus();
					return;
				}

				// With no network only a toast appears, and the entered values stay in the fields.
				if (!NetUtils.isNetworkAvailable(LoginActivity.this)) {
					AbToastUtil.showToast(LoginActivity.this, "无法连接到网络");
				} else {
					login(userNameValue, passwordValue);
				}

			}
		});
		
		relativeLayoutKeyBorad = (RelativeLayoutKeyBorad) findViewById(R.id.login_relative_keyborad);
		relativeLayoutKeyBorad.setOnSoftKeyboardListener(this);

		loginLayoutSecond = (RelativeLayout) findViewById(R.id.login_relativeLayout_second);
		loginImageView = (ImageView) findViewById(R.id.login_logo_font_imageView);

		forgotPassword = (TextView) findViewById(R.id.login_forget_password);
		forgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentTwo = new Intent(LoginActivity.this,
						ForgetPasswdActivity.class);
				startActivity(intentTwo);
			}
		});

	}

	/*
	 * 设置显示密码
	 */
	private void setPasswordEye(EditText passwords) {
		// The else branch sets exactly TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, so this test is
		// true only after that branch has run. A field with any other input type is switched to
		// visible on the first tap.
		if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == passwords.getInputType()) {
			// 如果不是密码
			passwords.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// Masking is restored by both the input type and the transformation method; the eye
			// icon switches back to the hidden state.
			passwords.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			passwordClear.setBackgroundResource(R.drawable.unsee);
		} else {
			// 设置为显示密码
			passwordClear.setBackgroundResource(R.drawable.see);
			// HideReturnsTransformationMethod displays the characters unmasked.
			passwords.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			passwords.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		}

		// Changing the input type moves the cursor, so it is put back at the end of the text.
		passwords.setSelection(passwords.getText().toString().length());
	}

	private void login(String name, String pwd) {
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 20 * 1000 gives a 20000 ms request timeout.
		mAbHttpUtil.setTimeout(20 * 1000);
		AbRequestParams params = new AbRequestParams();
		// Both values are trimmed before encryption, so " bob " is sent as the encrypted form of
		// "bob".
		params.put("regname", AESCryptos.aesEncrypt(StringHelper
				.toTrim(name), AESCryptos.SEND_KEY));// 用户名
		params.put("password", AESCryptos.aesEncrypt(StringHelper
				.toTrim(pwd), AESCryptos.SEND_KEY)); // 加密
		params.put("login_type", 1);

		String loginUrl = "https://www.service.example:10060/V2/login/login_login";
		mAbHttpUtil.post(loginUrl, params, new AbStringHttpResponseListener() {

			@Override
			public void onFinish() {
			}

			@Override
			public void onStart() {
				AbToastUtil.showToast(LoginActivity.this, "正在登录，请稍后...");
			}

			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				// The helper checks the raw reply first. Only when it returns true is the body
				// AES-decrypted and parsed into UserReturn; otherwise nothing else happens here.
				boolean isJson = OnSucessParamTool.onSucessResultDEC(
						LoginActivity.this,content
						);
				if (isJson) {
					UserReturn ur = GsonUtils.fromJson(AESCryptos.aesDecrypt(content,AESCryptos.SEND_KEY),UserReturn.class);
					if (ur != null) {
						String code_message = ur.getStatus();
						String msg = ur.getMessage();
						// Statuses "510", "511" and "512" all show the server message, clear the
						// password and focus it. Any status not handled here, and a null parse
						// result, change nothing on screen.
						if (StringHelper.toTrim(code_message).equals("510")) {
							forgotPasswordTh.setVisibility(View.VISIBLE);
							forgotPasswordPromt.setVisibility(View.VISIBLE);
							forgotPasswordPromt.setText(msg);
							password.setText("");
							password.requestFocus();
						} else if (StringHelper.toTrim(code_message).equals(
								"511")) {
							forgotPasswordTh.setVisibility(View.VISIBLE);
							forgotPasswordPromt.setVisibility(View.VISIBLE);
							forgotPasswordPromt.setText(msg);
							password.setText("");
							password.requestFocus();
						} else if (StringHelper.toTrim(code_message).equals(
								"512")) {
							forgotPasswordTh.setVisibility(View.VISIBLE);
							forgotPasswordPromt.setVisibility(View.VISIBLE);
							forgotPasswordPromt.setText(msg);
							password.setText("");
							password.requestFocus();
						} else if (StringHelper.toTrim(code_message).equals(
								"200")) {
							// Steps for status "200": the user object must be present, else the
							// wrong-credentials prompt is shown.
							appliaction.setExit(false);
							User userbean = ur.getData();
							if (userbean != null) {
								// The button is disabled so that no second request is sent while
								// this screen moves on.
								btn_login.setEnabled(false);
								btn_login.setTextColor(getResources().getColor(
										R.color.login_btn_submit));
								appliaction.updateLoginParams(userbean);
								appliaction.setUserBean(userbean);
								// saveUserData replaces any stored row with the same id.
								saveUserData(userbean);
								appliaction.setNum(20000);
								appliaction.savecookice(userbean.getToken_());
								stationdao = new StationInsideDao(
										LoginActivity.this);
								// The station table is emptied, then refilled with one selected
								// row built from the user's post id and post name, at order 0.
								stationdao.startReadableDatabase();
								stationdao.deleteAll();
								StationTable st = new StationTable();
								st.setsId(userbean.getPost());
								st.setName(userbean.getPostname_());
								st.setIsselect("1");
								st.setStationorder(0);
								stationdao.insert(st);
								stationdao.closeDatabase();
								//需要修改密码时先到修改密码界面
								if (NumberHelper.getNull(userbean.getIs_update_password()) ==1) {
									toUpdatePassword(StringHelper.toTrim(userbean.getWhich_class()));
									finish();
								}else {
									//第一次登录，选择自己的兴趣和知识点，第二次跳过这一步
									if (!(Boolean) SPUtils.get(LoginActivity.this, "SP_INTEREST_KOWNLEGE", false)) {
										IsIntestIng = true;
										toIntestActivity(StringHelper.toTrim(userbean.getWhich_class()));
									}else if (!IsIntestIng) {
										toActActivity(StringHelper.toTrim(userbean.getWhich_class()));
										finish();
									}
								}

							} else {
								// Status "200" with no user data is treated as a credentials
								// failure.
								forgotPasswordTh.setVisibility(View.VISIBLE);
								forgotPasswordPromt.setVisibility(View.VISIBLE);
								forgotPasswordPromt.setText("用户名或密码错误");
								password.setText("");
								password.requestFocus();
							}
						}
					}
				}

			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// The toast shows the failure's message text.
				AbToastUtil.showToast(LoginActivity.this, error.getMessage());
			}

		});
	}

	private void toUpdatePassword(String whichClass) {
		Intent intent = new Intent(LoginActivity.this,PersonalSettingPasswordActivity.class);
		// The "1" flag extra is the only data passed to the password screen.
		intent.putExtra("flag", "1");
		startActivity(intent);
	}

	/**
	 * 跳转到 跳转app主页
	 */
	private void toActActivity(String whichClass) {
		Intent intent = new Intent(LoginActivity.this,ActActivity.class);
		startActivity(intent);
	}
	//数据库存储用户信息
	public void saveUserData(User user) {
		// If a row with this id exists, it is deleted first and insertUserData runs from the
		// delete callback. This keeps insert after delete and gives one row per id. A null user
		// does nothing.
		if (user != null) {
			UserService userService = new UserService(this);
			User u = userService.getUser(user.getId());
			if (u != null) {
				deleteUserData(user);
			} else {
				insertUserData(user);
			}
		}
	}
	
	public void deleteUserData(final User user) {
		mAbSqliteStorage = AbSqliteStorage.getInstance(LoginActivity.this);
		AbStorageQuery mAbStorageQuery = new AbStorageQuery();
		mAbStorageQuery.equals("id", user.getId());
		// The delete matches on the "id" column. A failure only shows a toast, so the user is then
		// not re-inserted.
		mAbSqliteStorage.deleteData(mAbStorageQuery, mUserDao,
				new AbSqliteStorageListener.AbDataDeleteListener() {

					@Override
					public void onFailure(int arg0, String arg1) {
						AbToastUtil.showToast(LoginActivity.this, arg1);
					}

					@Override
					public void onSuccess(int arg0) {
						// The insert runs only after a successful delete.
						insertUserData(user);
					}
				});
	}
	public void insertUserData(final User user) {
		mAbSqliteStorage = AbSqliteStorage.getInstance(LoginActivity.this);
		// A successful insert does nothing further; a failure shows the storage error message as a
		// toast.
		mAbSqliteStorage.insertData(user, mUserDao,
				new AbSqliteStorageListener.AbDataInsertListener() {

					@Override
					public void onSuccess(long arg0) {

					}

					@Override
					public void onFailure(int arg0, String arg1) {
						AbToastUtil.showToast(LoginActivity.this, arg1);
					}
				});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch hides the keyboard of the focused view. The result reports whether it was
		// hidden, and with no focused view the touch is not consumed.
		if (getCurrentFocus() != null) {
			boolean flag = imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
			return flag;
		}
		return false;
	}

	@Override
	public void onShown(int softkeboardHeight) {
		// Only a reported height above 100 counts as the keyboard showing. Smaller reports leave
		// the layout and the prompts as they are.
		if (softkeboardHeight > 100) {
			// Error prompts are hidden so the form can move up.
			forgotPasswordTh.setVisibility(View.GONE);
			forgotPasswordPromt.setVisibility(View.GONE);
			// The form keeps a height of 507 dp but gets a -85 dp top margin and is centred
			// horizontally, which lifts it above the keyboard.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, GlobalUtils
							.dipToPixel(LoginActivity.this, 507));
			layoutParams.topMargin = GlobalUtils.dipToPixel(LoginActivity.this,
					-85);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			loginLayoutSecond.setLayoutParams(layoutParams);

			RelativeLayout.LayoutParams layoutParamsTwo = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The logo moves to a 110 dp top margin.
			layoutParamsTwo.topMargin = GlobalUtils.dipToPixel(
					LoginActivity.this, 110);
			layoutParamsTwo.addRule(RelativeLayout.CENTER_HORIZONTAL);
			loginImageView.setLayoutParams(layoutParamsTwo);

		}
	}

	@Override
	public void onHidden(int softkeboardHeight) {
		// This restores the form to 507 dp, with a 0 margin and vertical centring, whatever the
		// reported height.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, GlobalUtils
						.dipToPixel(LoginActivity.this, 507));
		layoutParams.topMargin = GlobalUtils.dipToPixel(LoginActivity.this, 0);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		loginLayoutSecond.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams layoutParamsTwo = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The logo goes back to a 37.5 dp top margin.
		layoutParamsTwo.topMargin = GlobalUtils.dipToPixel(LoginActivity.this,
				Double.valueOf(37.5));
		layoutParamsTwo.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loginImageView.setLayoutParams(layoutParamsTwo);

	}
	/**
	 * 首次登陆到选择兴趣知识活动界面
	 */
	private void toIntestActivity(String whichClass) {
		// This screen closes as the interest screen opens, so the routing does not open a second
		// screen from here.
		Intent intent = new Intent();
		intent.setClass(this, SelectInterestKownlegeActivity.class);
		startActivity(intent);
		finish();
	}
}
