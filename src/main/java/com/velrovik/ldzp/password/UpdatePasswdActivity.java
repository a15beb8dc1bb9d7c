/*
 * Sets a new password for the phone number that ForgetPasswdActivity confirmed, which arrives as
 * the "cell" intent extra. onCreate builds the views, hides the current-password field and the lin
 * section, then reads that extra and closes the screen if it is blank. complete checks the new
 * password with PersonalSettingPasswordActivity.isPassword and checks that the confirmation
 * matches. changePasswd then posts the phone number and both passwords, each AES-encrypted with
 * AESCryptos.SEND_KEY. Each password field shows an eye icon only while it has focus, and tapping
 * the icon toggles whether that field's text is shown.
 */
package com.velrovik.ldzp.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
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
import com.brivovo.learningapp.view.CustomDialog;
import com.velrovik.ldzp.R;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.brivovo.learningapp.person.setting.PersonalSettingPasswordActivity;
import com.velrovik.tools.security.AESCryptos;

/**
 * @ClassName: UpdatePasswdActivity
 * @Description: 修改密码类
 */
public class UpdatePasswdActivity extends Activity implements View.OnClickListener {
    /**
     * Holds the trimmed "cell" extra, a phone number, which changePasswd sends encrypted as the
     * account key.
     */
    private String email;
    private EditText currentPasswd;
    private EditText newPasswd;
    private EditText confirmPasswd;
    private TextView complete;

    private TextView text;
    private LinearLayout lin;
    /**
     * Eye icons for the current, new and confirm fields, in that order; each is visible only while
     * its field has focus.
     */
    private ImageView see0;
    private ImageView see;
    private ImageView see1;

    private AbHttpUtil mAbHttpUtil;
    private CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_setting_password);
        initView();
        // Runs after initView, so the views exist even when a blank extra makes this call finish
        // the activity at once.
        localIntentData();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // As on the verification screen, the font scale is pinned to 1 before onCreate, so the
        // layouts ignore the system font-size setting.
        overrideFontScale(newBase);
    }

    /**
     * 不随着系统字体变化
     **/
    private void overrideFontScale(Context context) {
        if (context == null) {
            return;
        }

        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = (float) 1;
        applyOverrideConfiguration(configuration);
    }

    /**
     * 初始化控件*
     */
    private void initView() {
        ImageView goBack = (ImageView) findViewById(R.id.goback);
        complete = (TextView) findViewById(R.id.complete);
        dialog = new CustomDialog(this, R.style.CustomDialog);
        goBack.setOnClickListener(this);
        complete.setOnClickListener(this);
        text = (TextView) findViewById(R.id.text);
        // Replaces the layout text with the password rule shown to the user; the check itself is
        // done in complete by PersonalSettingPasswordActivity.isPassword.
        text.setText("密码必须介于8到30个字符之间，且必须包含字母(区分大小写)、数字;  特殊字符仅支持 !、@、#、$、%、^、&、*、.、_");
        currentPasswd = (EditText) findViewById(R.id.password_current);
        // The current-password field is hidden, and complete never reads it; only the new and
        // confirm fields are checked and sent.
        currentPasswd.setVisibility(View.GONE);
        newPasswd = (EditText) findViewById(R.id.password_new);
        confirmPasswd = (EditText) findViewById(R.id.password_confirm);
        lin = (LinearLayout) findViewById(R.id.lin);
        lin.setVisibility(View.GONE);
        see0 = (ImageView) findViewById(R.id.login_password_clear0);
        see = (ImageView) findViewById(R.id.login_password_clear);
        see1 = (ImageView) findViewById(R.id.login_password_clear1);
        currentPasswd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    see0.setVisibility(View.GONE);
                } else {
                    see0.setVisibility(View.VISIBLE);
                }
            }
        });
        newPasswd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    see.setVisibility(View.GONE);
                } else {
                    see.setVisibility(View.VISIBLE);
                }
            }
        });
        confirmPasswd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    see1.setVisibility(View.GONE);
                } else {
                    see1.setVisibility(View.VISIBLE);
                }
            }
        });
        // These are the same three views as see0, see and see1, looked up again to register the
        // click handler that toggles text visibility.
        ImageView clear_id0 = (ImageView) findViewById(R.id.login_password_clear0);
        ImageView clear_id = (ImageView) findViewById(R.id.login_password_clear);
        ImageView clear_id1 = (ImageView) findViewById(R.id.login_password_clear1);
        clear_id0.setOnClickListener(this);
        clear_id.setOnClickListener(this);
        clear_id1.setOnClickListener(this);
    }

    /**
     * 获取Intent过来的参数*
     */
    private void localIntentData() {
        Intent intent = getIntent();
        email = StringHelper.toTrim(intent.getStringExtra("cell"));
        // An extra that trims to an empty string leaves no number to reset, so a toast is shown
        // and the screen closes.
        if (email.equals("")) {
            AbToastUtil.showToast(this, "用户不存在");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.complete:
                complete();
                break;
            case R.id.login_password_clear0:
                setPasswordEye0(currentPasswd);
                break;
            case R.id.login_password_clear:
                setPasswordEye(newPasswd);
                break;
            case R.id.login_password_clear1:
                setPasswordEye1(confirmPasswd);
                break;
            default:
                break;
        }
    }

    /**
     * 点击完成事件*
     **/
    public void complete() {
        // Both inputs are trimmed first, so leading and trailing spaces are neither checked nor
        // sent.
        String new_passwd = StringHelper.toTrim(newPasswd.getText().toString());
        String confirm_passwd = StringHelper.toTrim(confirmPasswd.getText().toString());
        // Complexity is checked before the match, so the complexity toast wins over the mismatch
        // toast when both would apply.
        if(PersonalSettingPasswordActivity.isPassword(new_passwd)){
            if (new_passwd.equals(confirm_passwd)) {
                changePasswd(new_passwd, confirm_passwd);
            } else {
                Toast.makeText(this, "确认密码与新密码不一致", Toast.LENGTH_SHORT)
                        .show();
            }
        }else{
            Toast.makeText(this, "新密码输入不符合复杂度要求", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * 修改密码*
     */
    public void changePasswd(String new_passwd, String confirm_passwd) {
        // The button stays disabled for the whole request so that a second tap cannot post twice;
        // onFailure makes it tappable again.
        complete.setClickable(false);
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(20000);

        AbRequestParams params = new AbRequestParams();
        // The phone number and both passwords are each encrypted with the same key; the
        // confirmation is sent too, even though complete has already checked that it equals the
        // new password.
        String cell = AESCryptos.aesEncrypt(email,AESCryptos.SEND_KEY);
        new_passwd = AESCryptos.aesEncrypt(new_passwd,AESCryptos.SEND_KEY);
        confirm_passwd = AESCryptos.aesEncrypt(confirm_passwd,AESCryptos.SEND_KEY);
        params.put("cell", cell);
        params.put("pass_new", new_passwd);
        params.put("pass_confirm", confirm_passwd);
        String urlPath = "https://www.app-service.example:10060/V2/login/login_changeUserPasswordByCell";
        // Sent as POST, unlike the GET requests on the verification screen.
        mAbHttpUtil.post(urlPath, params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        dialog.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // The body is a bare status string, not JSON: 1 means changed, 2 means the
                        // number is unknown, 3 means a change error; any other body shows nothing.
                        if (OnSucessParamTool.onSucessResult(UpdatePasswdActivity.this, content)) {
                            if (content != null) {
                                switch (content) {
                                    case "1":
                                        AbToastUtil.showToast(UpdatePasswdActivity.this,"已成功修改密码，请登录");
                                        break;
                                    case "2":
                                        AbToastUtil.showToast(UpdatePasswdActivity.this,
                                                "此关联手机号不存在，请重新验证");
                                        break;
                                    case "3":
                                        AbToastUtil.showToast(UpdatePasswdActivity.this,
                                                "修改发生错误，请重新验证");
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        dialog.dismiss();
                        complete.setClickable(true);
                        AbToastUtil.showToast(UpdatePasswdActivity.this, error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // The screen closes here whatever the result, so the only feedback the
                        // user keeps is the toast from onSuccess or onFailure.
                        dialog.dismiss();
                        finish();
                    }
                });
    }

    /**
     * 切换密码显示/隐藏*
     */
    private void setPasswordEye0(EditText passwordEdt) {
        if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == passwordEdt.getInputType()) {
            passwordEdt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            see0.setBackgroundResource(R.drawable.loginunsee1);
        } else {
            see0.setBackgroundResource(R.drawable.loginsee1);
            passwordEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        passwordEdt.setSelection(passwordEdt.getText().toString().length());
    }

    /**
     * Same toggle as setPasswordEye0, applied to the new-password field and updating the see icon.
     */
    private void setPasswordEye(EditText passwordEdt) {
        if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == passwordEdt.getInputType()) {
            passwordEdt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            see.setBackgroundResource(R.drawable.loginunsee1);
        } else {
            see.setBackgroundResource(R.drawable.loginsee1);
            passwordEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        passwordEdt.setSelection(passwordEdt.getText().toString().length());
    }

    /**
     * Same toggle, applied to the confirm field and updating the see1 icon.
     */
    private void setPasswordEye1(EditText passwordEdt) {
        if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == passwordEdt.getInputType()) {
            passwordEdt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            see1.setBackgroundResource(R.drawable.loginunsee1);
        } else {
            see1.setBackgroundResource(R.drawable.loginsee1);
            passwordEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        passwordEdt.setSelection(passwordEdt.getText().toString().length());
    }
}
