/*
 * Runs the screen where the logged-in user changes their password, or sets a new one when the
 * "flag" extra is "1" (initial-password mode). onCreate reads the current user and the mode.
 * initView then hides the back button and the current-password row in initial mode, and wires the
 * focus and eye listeners. Tapping complete checks the new password with isPassword, compares it
 * with the confirmation, and calls changePasswd, which sends AES-encrypted values to the server.
 * The reply code picks a dialog: on success, initial mode wipes the stored password and token and
 * opens the login screen, while normal mode stores the new encrypted password on the cached user.
 */
package com.brivovo.learningapp.person.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.activity.usersetting.UserPublic;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.service.UserService;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.login.LoginActivity1;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.security.AESCryptos;

/**
 * Acts as the click listener for back, complete and the three eye icons. Its focus-change method
 * is set on the current-password box, but initView later replaces it with an anonymous listener.
 */
public class PersonalSettingPasswordActivity extends Activity implements OnClickListener, OnFocusChangeListener{
	
	private GlobalApplication application;
	private ImageView goback;
	private TextView text;
	private LinearLayout lin;
	private TextView complete;
	private EditText password_current;
	private EditText password_new;
	private EditText password_confirm;
	private ImageView see0;
	private ImageView see;
	private ImageView see1;
	/**
	 * Replaced in onCreate by the application's user. The focus handlers read its stored encrypted
	 * password, so it must be non-null by the time the current-password box loses focus.
	 */
	private User userBean = new User();
	/**
	 * Stays empty when no user is logged in, and is then sent as is in the request.
	 */
	private String user_id = "";
	private AbHttpUtil mAbHttpUtil;
	
	/**
	 * Set in onCreate to "0" when there is no intent, no extras or no "flag" key, so later equals
	 * calls never see null.
	 */
	private String skipPage; //标志：0:修改密码 1:初始密码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since a window feature cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.personal_setting_password);
		application=(GlobalApplication)getApplication(); 
		
		//获取当前登陆用户信息
		userBean = application.getUserBean();
		if(userBean!=null){
			user_id = userBean.getId();
		}
		
		//获取标志参数， 是否为第一次登陆，如果是，则取消返回键
		Intent intent =getIntent();
		if (intent!=null) {
			Bundle bundle = intent.getExtras();
			if (bundle!=null) {
				skipPage = bundle.getString("flag", "0");
			}else {
				skipPage = "0";
			}
			
		}else {
			skipPage = "0";
		}
		
		initView();
	}

	private void initView(){
		goback = (ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(this);
		text = (TextView) findViewById(com.ab.R.id.text);
		lin = (LinearLayout)findViewById(R.id.lin);
		text.setText("密码必须介于8到30个字符之间，且必须包含字母(区分大小写)、数字;  特殊字符仅支持 !、@、#、$、%、^、&、*、.、_");
		
		// In initial mode the on-screen back button is hidden, so the screen cannot be closed from
		// that button.
		if (StringHelper.toTrim(skipPage).equals("1")){
			goback.setVisibility(View.GONE);
		}else {
			goback.setVisibility(View.VISIBLE);
		}
		//完成
		complete = (TextView) findViewById(R.id.complete);
		TextView text = (TextView)findViewById(com.ab.R.id.text);
		text.setText("密码必须介于8到30个字符之间，且必须包含字母(区分大小写)、数字;  特殊字符仅支持 !、@、#、$、%、^、&、*、.、_");
		complete.setOnClickListener(this);
		//原密码
		password_current = (EditText) findViewById(R.id.password_current);
		password_current.setOnFocusChangeListener(this);
		//新密码
		password_new = (EditText) findViewById(R.id.password_new);
		//确认新密码
		password_confirm = (EditText) findViewById(R.id.password_confirm);
		//控制密码是否可见
		see0 = (ImageView) findViewById(R.id.login_password_clear0);
		see = (ImageView) findViewById(R.id.login_password_clear);
		see1 = (ImageView) findViewById(R.id.login_password_clear1);
		
		//初始密码时隐藏原密码视图
		if (!skipPage.equals("1")) { //不是初始密码时
			lin.setVisibility(View.VISIBLE);          //显示原密码
		}else {   //初始密码时
			lin.setVisibility(View.GONE);
		}
		//新密码
		password_new.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//原密码框焦点变化时
		password_current.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){//判断用户原密码是否相同
					see0.setVisibility(View.GONE);
					String user_password_old = userBean.getPassword(); //原密码
					String pass_current = password_current.getText().toString(); //当前密码
					isPassword(pass_current);
					if(!user_password_old.equals(AESCryptos.aesEncrypt(pass_current, AESCryptos.SEND_KEY))) {
						Toast.makeText(PersonalSettingPasswordActivity.this, "当前密码与原密码不匹配", Toast.LENGTH_SHORT).show();
					}
				}else { //显示可见隐藏符号
					see0.setVisibility(View.VISIBLE);
				}
			}
		});
	   		

		//新密码框焦点变化时
		password_new.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){				//隐藏密码可见隐藏符
				    see.setVisibility(View.GONE);
				}else {						//显示密码可见隐藏符
					see.setVisibility(View.VISIBLE);	
				}
			}
		});
		
		//确认密码框焦点变化时
		password_confirm.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){				//隐藏密码可见隐藏符
				    see1.setVisibility(View.GONE);
				}else{						//显示密码可见隐藏符
					see1.setVisibility(View.VISIBLE);	
				}
			}
		});
	
		// onClick tells the three icons apart by view id and passes each one its own field.
		see0.setOnClickListener(this);
		see.setOnClickListener(this);
		see1.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			PersonalSettingPasswordActivity.this.finish();
			break;
		case R.id.login_password_clear0:
			setPasswordEye0(password_current);
			break;
		case R.id.login_password_clear:
			setPasswordEye(password_new);
			break;
		case R.id.login_password_clear1:
			setPasswordEye1(password_confirm);
			break;
		// Checks run in order: first the complexity of the new password, then its equality with
		// the confirmation. The request is sent only when both pass. The current password is not
		// checked here, and in initial mode its hidden box is simply not sent.
		case R.id.complete:
			//请求服务器判断用户原密码是否相同
			//从输入框中获取原密码 新密码 确认密码效验密码复杂度 相同性
			String pass_current = password_current.getText().toString(); //当前密码
			String pass_new=password_new.getText().toString();          //新密码
			String pass_confirm=password_confirm.getText().toString();  //确认密码
			//效验密码复杂度
			boolean isPassword_exist = isPassword(pass_new);
			if(!isPassword_exist){
				Toast.makeText(PersonalSettingPasswordActivity.this, "新密码输入不符合复杂度要求", Toast.LENGTH_SHORT).show();
			}else {
				boolean isEqual= pass_new.equals(pass_confirm);
				if (!isEqual){
					Toast.makeText(PersonalSettingPasswordActivity.this, "确认密码与新密码不一致", Toast.LENGTH_SHORT).show();
				}else {	
					changePasswd(pass_current,pass_new,skipPage);
				}
				
			}
		default:
			break;
		}
	}

	/**
	 * 修改密码
	 */
	private String changePasswd(String user_password_old, final String user_password_new,final String skiString) {
		//获取HttpUtil实例
		mAbHttpUtil = AbHttpUtil.getInstance(PersonalSettingPasswordActivity.this);
		// 20*1000 = 20000 is the timeout value given to the HTTP helper for this request.
		mAbHttpUtil.setTimeout(20*1000);
		//请求参数
		AbRequestParams params = new AbRequestParams();
		// Both passwords are AES-encrypted with the send key before being added, so the params
		// never hold plain text.
		params.put("user_id", user_id);
		if (!skipPage.equals("1")) { //不是初始密码时
			params.put("pass_current", AESCryptos.aesEncrypt(user_password_old, AESCryptos.SEND_KEY));
		}
		
		params.put("pass_new", AESCryptos.aesEncrypt(user_password_new, AESCryptos.SEND_KEY));		
		
		String url = "https://www.app-server.example:10060/V2/user/user_changeUserPassword"; //修改密码
		// Initial mode switches to the init endpoint, which receives only user_id and pass_new.
		if (skipPage.equals("1")){ //初始密码,请求地址变为
			url = "https://www.app-server.example:10060/V2/user/user_initChangeUserPassword";
		}
		
		// The call is asynchronous: the result reaches the listener below, and the string this
		// method returns does not carry it.
		mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						
						// Content is read as a plain result code only when this helper returns
						// true; otherwise nothing further happens here.
						boolean isfalse = OnSucessParamTool.onSucessResult(PersonalSettingPasswordActivity.this, content);
						if (isfalse) {
							AlertDialog.Builder builder = new AlertDialog.Builder(PersonalSettingPasswordActivity.this);
							if(null!=content){
								// Codes are "1" for success, "2" for a wrong current password and
								// "3" for a new password equal to the old one. Any other value,
								// such as "0", shows a generic failure.
								switch (content) {
								case "1"://修改成功
									builder.setMessage("修改成功");
									builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											password_current.setText("");
											password_new.setText("");
											password_confirm.setText("");
											// skiString is the skipPage value captured when the
											// request was sent, trimmed before the comparison.
											if (StringHelper.toTrim(skiString).equals("1")) {//如果是初始化密码，修改成功之后就删除用户密码；
												// In initial mode the database copy of the user
												// loses its password and token, so the login screen
												// that follows cannot reuse them. This activity
												// finishes before that screen starts.
												UserService userService = new UserService(PersonalSettingPasswordActivity.this);
												User user = userService.getUser(user_id);
												if (user!=null) {
													user.setPassword("");
													user.setToken_("");
													userService.updateUser(user);
													application.updateLoginParams(user);
												}
												PersonalSettingPasswordActivity.this.finish();
												Intent intent = new Intent();
												intent.setClass(PersonalSettingPasswordActivity.this, LoginActivity1.class);
												startActivity(intent);
												
											}else {
												//更改用户的缓存密码
												userBean.setPassword(AESCryptos.aesEncrypt(user_password_new, AESCryptos.SEND_KEY));
												application.updateLoginParams(userBean);
												application.setUserBean(userBean);
												new UserPublic(PersonalSettingPasswordActivity.this).saveUserData(userBean, PersonalSettingPasswordActivity.this);
											}
											
											
										}
									});
									builder.show();
									break;
								case "2"://原密码不匹配(当前密码与原密码不匹配)
									builder.setMessage("当前密码与原密码不匹配");
									builder.setPositiveButton("确定", null);
									// Focus moves to the field at fault before the dialog appears.
									password_current.requestFocus();
									builder.show();
									break;
								case "3":
									builder.setMessage("新密码与原密码相同");
									builder.setPositiveButton("确定", null);
									password_new.requestFocus();
									builder.show();
									break;
								default:
									builder.setMessage("修改失败");
									builder.setPositiveButton("确定", null);
									builder.show();
									break;
								}
							}
						}
					}

					// 开始执行前
					@Override
					public void onStart() {
						
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// Shows the throwable's message as a toast, and the fields keep their
						// contents.
						AbToastUtil.showToast(PersonalSettingPasswordActivity.this,
								error.getMessage());
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {
						
					}	
		});		
		// Always empty; the outcome is delivered only through the listener.
		return "";
	}

	/**
	 * 验证密码
	 */
	public static boolean isPassword(String password) {
		// Null or empty input returns false at once.
		if (TextUtils.isEmpty(password)) {
			return false;
		}
		// 长度在8-30之间，不能全为数字、全为字母或全为特殊字符（特殊字符包括!@#$%^&*._）
		String str="^(?![0-9]+$)(?![a-zA-Z]+$)(?![!@#$%^&*._]+$)[0-9A-Za-z!@#$%^&*._]{8,30}$";
		// The negative lookaheads reject text made only of digits, only of letters, or only of the
		// listed special characters. The character class limits which characters are allowed, and
		// {8,30} limits the length. For example, "abc12345" passes, while "12345678" and
		// "abcdefgh" fail and "ab1" is too short. "abcdef!@" also passes, because it mixes letters
		// with special characters.
		return password.matches(str);
	}



	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		// Performs the same comparison as the anonymous focus listener in initView, and likewise
		// only shows a toast on mismatch.
		if(!hasFocus){//效验当前密码
			String password = userBean.getPassword(); //原密码
			String user_password_old = password_current.getText().toString(); //当前密码
			isPassword(user_password_old);
			
			if(!password.equals(AESCryptos.aesEncrypt(user_password_old, AESCryptos.SEND_KEY))) {
				Toast.makeText(PersonalSettingPasswordActivity.this, "当前密码与原密码不匹配", Toast.LENGTH_SHORT).show();
			}	
		
		}
	}
	/*
	 * 控制密码是否可见(当前密码)
	 */
	private void setPasswordEye0(EditText et)
	{
		// The check is exact equality, so any other input type, such as one set from the layout,
		// counts as hidden, and the first tap reveals the text.
		if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == et.getInputType()) {//is visible  
			et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			et.setTransformationMethod(PasswordTransformationMethod.getInstance());
			see0.setBackgroundResource(R.drawable.loginunsee1);
		}else				 //is invisible
		{
			see0.setBackgroundResource(R.drawable.loginsee1);
			et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		// Changing the input type can move the cursor, so it is put back at the end of the text.
		et.setSelection(et.getText().toString().length());
	}
	/*
	 * 控制密码是否可见（新密码）
	 */
	
	private void setPasswordEye(EditText et)
	{
		// Same toggle as setPasswordEye0, applied to the new-password box and its icon see.
		if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == et.getInputType()) {//is visible  
			et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			et.setTransformationMethod(PasswordTransformationMethod.getInstance());
			see.setBackgroundResource(R.drawable.loginunsee1);
		}else				 //is invisible
		{
			see.setBackgroundResource(R.drawable.loginsee1);
			et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		et.setSelection(et.getText().toString().length());
	}
	/*
	 * 控制密码是否可见（确认密码）
	 */
	private void setPasswordEye1(EditText et)
	{
		// Same toggle, applied to the confirmation box and its icon see1.
		if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == et.getInputType()) {//is visible  
			et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			et.setTransformationMethod(PasswordTransformationMethod.getInstance());
			see1.setBackgroundResource(R.drawable.loginunsee1);
		}else				 //is invisible
		{
			see1.setBackgroundResource(R.drawable.loginsee1);
			et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		et.setSelection(et.getText().toString().length());
	}
	
	
	

}
