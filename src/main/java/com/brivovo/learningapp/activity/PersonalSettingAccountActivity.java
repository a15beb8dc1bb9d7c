/*
 * Account settings screen. It shows the logged-in user's name and phone number, taken from the
 * user object held by the application, and decrypts the phone number before display. It opens the
 * change-password screen and the change-phone screen. When the phone screen returns a new number,
 * that number is shown, encrypted with the same key, stored in the user object, and pushed back to
 * the application.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.learningapp.person.setting.PersonalSettingCurrentPhoneActivity;
import com.brivovo.learningapp.person.setting.PersonalSettingPasswordActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.security.AESCryptos;

public class PersonalSettingAccountActivity extends Activity implements View.OnClickListener {
    private ImageView goback;
    private TextView setting_account_username,setting_user_phone;//显示用户名、移动电话号码

    /**
     * Replaced in initData by the application's user, which can be null.
     */
    private User userBean = new User();
    private GlobalApplication application;
    /**
     * Both start as "", so the change-phone screen receives "" when there is no user or no stored
     * number.
     */
    private String username = "",userphone = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_setting_account);
        initView();
        // initView must come first, because initData writes into the TextViews that initView looks
        // up.
        initData();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        overrideFontScale(newBase);
    }

    private void overrideFontScale(Context context) {
        if (context == null) return;
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.fontScale = 1f;
        applyOverrideConfiguration(config);
    }

    private void initData() {
        //从全局变量中获取对象
        application = (GlobalApplication) getApplication();
        userBean = application.getUserBean();
        if (userBean!=null){
            username = StringHelper.toTrim(userBean.getName());
            userphone = StringHelper.toTrim(userBean.getCell());
            // Only a non-empty value is decrypted; an empty number stays "" and is shown as empty.
            if (!userphone.equals("")){
                //手机号以AES加密保存，显示前先解密
                userphone = AESCryptos.aesDecrypt(StringHelper.toTrim(userBean.getCell()), AESCryptos.SEND_KEY);
            }
            setting_user_phone.setText(StringHelper.toTrim(userphone));
            setting_account_username.setText(username);
        }
    }

    private void initView() {
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(this);
        RelativeLayout setting_password = findViewById(R.id.setting_password);//修改密码
        RelativeLayout setting_phonenum = findViewById(R.id.setting_phonenum);//绑定手机账号
        setting_password.setOnClickListener(this);
        setting_phonenum.setOnClickListener(this);

        setting_account_username = findViewById(R.id.setting_account_username);
        setting_user_phone = findViewById(R.id.setting_phonenum_txt);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.goback:
                finish();
                break;
            case R.id.setting_password:
                startActivity(new Intent(PersonalSettingAccountActivity.this,PersonalSettingPasswordActivity.class));
                break;
            case R.id.setting_phonenum:
                intent = new Intent(this, PersonalSettingCurrentPhoneActivity.class);
                intent.putExtra("userphone",userphone);
                // The request code 19000 must match the check in onActivityResult, or the returned
                // number is ignored.
                startActivityForResult(intent,19000);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for 19000 that carries data; a cancel leaves both the display
        // and the stored user unchanged.
        if (requestCode == 19000 && resultCode == RESULT_OK && data!=null){
            //获取返回的手机号，并显示在对应位置
            String phoneNum=data.getStringExtra("phoneNum");
            setting_user_phone.setText(StringHelper.toTrim(phoneNum));
            userphone=StringHelper.toTrim(phoneNum);
            //加密后保存到用户对象中
            userBean.setCell(AESCryptos.aesEncrypt(phoneNum, AESCryptos.SEND_KEY));
            //修改全局变量中的账户信息
            application.updateLoginParams(userBean);
        }
    }

}
