/*
 * Replaces the account's phone number in two network steps: it requests a verification code for
 * the new number, then has the server check the number and the code. Both requests AES-encrypt the
 * number with AESCryptos.SEND_KEY and use a 20-second timeout on a lazily created AbHttpUtil. A
 * 60-second countdown on the code button blocks repeat requests. After a 200 validation it starts
 * PersonalSettingChangePhoneSuccessActivity with request code 19000. When that screen returns
 * RESULT_OK, this activity returns the new number to its caller under "phoneNum" and finishes.
 */
package com.brivovo.learningapp.person.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.brivovo.common.ResponseMsg;
import com.brivovo.learningapp.view.CountDownButtonHelper;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.tools.MobileUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.security.AESCryptos;

/**
 * 个人设置里更改手机号
 *
 */
public class PersonalSettingChangePhoneActivity extends Activity implements View.OnClickListener {
  private TextView get_validation_code, record_edit;
  private EditText newPhone;
  private EditText validation_code;
  private AbHttpUtil mAbHttpUtil;
  private GlobalApplication application;
  /**
   * Holds the "userphone" extra, which is only displayed and never sent in a request.
   */
  private String userphone = "";

  /**
   * Replaced in iniView by the user object from GlobalApplication; after a successful validation
   * its cell is set to the encrypted new number.
   */
  private User userBean = new User();
  private CountDownButtonHelper helper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_personal_setting_change_phone);
    //获取传递参数
    initIntentData();
    iniView();
  }

  private void initIntentData() {
    Intent intent = getIntent();
    userphone = intent.getStringExtra("userphone");
  }

  private void iniView() {
    ImageView backBtn = (ImageView) findViewById(R.id.goback);
    backBtn.setOnClickListener(this);
    application = (GlobalApplication) getApplication();
    userBean = application.getUserBean();
    get_validation_code = (TextView) findViewById(R.id.get_validation_code);
    newPhone = (EditText) findViewById(R.id.new_phone_num);
    validation_code = (EditText) findViewById(R.id.validation_code);
    record_edit = (TextView) findViewById(R.id.record_edit);
    get_validation_code.setOnClickListener(this);
    record_edit.setOnClickListener(this);

    /** 建立手机验证码倒计时按钮设置 */
    helper = new CountDownButtonHelper(get_validation_code, "倒计时", 60);
    helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
      @Override
      public void finish() {
        // Resetting to 60 lets the next start run a full minute again, and the button becomes
        // clickable again for another code.
        helper.setTime(60);
        get_validation_code.setText("再次获取");
        get_validation_code.setClickable(true);
      }
    });
    //        设置当前手机号
    TextView currentphoneNum = (TextView) findViewById(R.id.current_phone);
    // An empty or blank extra leaves the label empty instead of showing the prefix alone.
    if (!StringHelper.toTrim(userphone).equals("")) {
      currentphoneNum.setText("当前手机号：" + StringHelper.toTrim(userphone));
    } else {
      currentphoneNum.setText("");
    }
  }

  //----------Click 发送验证码
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.goback://back
        finish();
        break;
      case R.id.get_validation_code://validation_code
        if (checkEmailPattern()) {
          // The button is disabled and the countdown started before the request is sent, so the
          // button stays locked for 60 seconds even if the request fails.
          get_validation_code.setClickable(false);
          helper.start();
          //发送验证码请求网络
          sendCellValidateCode(newPhone.getText().toString());

        } else {
          get_validation_code.setClickable(true);
        }
        break;
      case R.id.record_edit:
        // Validation runs only when both fields pass checkCellAndCode, and that method shows the
        // error toast otherwise.
        if (checkCellAndCode()) {
          //验证码网络请求
          ValidateCode(newPhone.getText().toString(), validation_code.getText().toString());
        }
        break;
    }
  }

  //请求发送手机验证码
  public void sendCellValidateCode(final String mCell) {
    if (mAbHttpUtil == null) {
      mAbHttpUtil = AbHttpUtil.getInstance(this);
    }
    // The timeout is set on every call before the request, so each request waits at most 20 000
    // ms.
    mAbHttpUtil.setTimeout(20 * 1000);
    String cell = AESCryptos.aesEncrypt(mCell, AESCryptos.SEND_KEY);
    AbRequestParams params = new AbRequestParams();
    // Only the encrypted number goes in the "cell" parameter.
    params.put("cell", cell);
    mAbHttpUtil.get("https://api.server.example:10060/V2/user/user_updateUserCellgetCode", params, new AbStringHttpResponseListener() {
      @Override
      public void onFailure(int arg0, String arg1, Throwable arg2) {
        AbToastUtil.showToast(PersonalSettingChangePhoneActivity.this, arg2.getMessage());

      }

      @Override
      public void onFinish() {
      }

      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess(int arg0, String arg1) {
        // The body is parsed only when OnSucessParamTool.onSucessResult accepts it; a null parse
        // result or an unlisted code shows nothing.
        if(OnSucessParamTool.onSucessResult(PersonalSettingChangePhoneActivity.this, arg1)){
          ResponseMsg responseMsg = GsonUtils.fromJson(arg1, ResponseMsg.class);
          if (responseMsg != null) {

            String code = responseMsg.getCode();
            // Codes 200, 514 and 517 each show the server's message, while 520 shows a fixed
            // message asking the user to wait a minute.
            if (code.equals("200")) {
              AbToastUtil.showToast(PersonalSettingChangePhoneActivity.this, responseMsg.getMessage());
            } else if (code.equals("514")) {
              AbToastUtil.showToast(PersonalSettingChangePhoneActivity.this, responseMsg.getMessage());
            } else if (code.equals("517")) {
              AbToastUtil.showToast(PersonalSettingChangePhoneActivity.this, responseMsg.getMessage());
            } else if (code.equals("520")) {
              AbToastUtil.showToast(PersonalSettingChangePhoneActivity.this, "请求太频繁，请1分钟之后，再试");
            }
          }
        }
      }
    });

  }

  //------------验证码验证 返回状态码 ： 200 515 516
  public void ValidateCode(final String mCell, final String code) {
    if (mAbHttpUtil == null) {
      mAbHttpUtil = AbHttpUtil.getInstance(this);
    }
    mAbHttpUtil.setTimeout(20 * 1000);
    String cell = AESCryptos.aesEncrypt(mCell, AESCryptos.SEND_KEY);

    AbRequestParams params = new AbRequestParams();
    params.put("cell", cell);
    // The code is sent as typed, unencrypted, next to the encrypted number.
    params.put("code", code);
    mAbHttpUtil.get("https://api.server.example:10060/V2/user/user_validateCode", params, new AbStringHttpResponseListener() {
      @Override
      public void onFailure(int arg0, String arg1, Throwable arg2) {
        AbToastUtil.showToast(PersonalSettingChangePhoneActivity.this, arg2.getMessage());
      }

      @Override
      public void onFinish() {
      }

      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess(int arg0, String arg1) {
        if(OnSucessParamTool.onSucessResult(PersonalSettingChangePhoneActivity.this, arg1)){
          ResponseMsg responseMsg = GsonUtils.fromJson(arg1, ResponseMsg.class);
          if (responseMsg != null) {
            String code = responseMsg.getCode();
            if (code.equals("200")) {
              // The activity's own intent is reused, so the success screen gets the original
              // extras, such as "userphone", plus the new plain-text "cell".
              Intent intent = PersonalSettingChangePhoneActivity.this.getIntent();
              intent.putExtra("cell", mCell);
              //保存上传手机号 到Preference
              AbSharedUtil.putString(getApplicationContext(), "cell", AESCryptos.aesEncrypt(mCell, AESCryptos.SEND_KEY));
              intent.setClass(PersonalSettingChangePhoneActivity.this, PersonalSettingChangePhoneSuccessActivity.class);

              PersonalSettingChangePhoneActivity.this.startActivityForResult(intent, 19000);

              //                            给User实体，设置新的手机号
              String setCell = AESCryptos.aesEncrypt(mCell, AESCryptos.SEND_KEY);
              userBean.setCell(setCell);
            } else if (code.equals("515")) {
              AbToastUtil.showToast(PersonalSettingChangePhoneActivity.this, responseMsg.getMessage());
            } else if (code.equals("516")) {
              AbToastUtil.showToast(PersonalSettingChangePhoneActivity.this, responseMsg.getMessage());
            }
          }
        }
      }
    });

  }

  /**
   * Returns true only when MobileUtils.checkMobile accepts the new-number field; on rejection it
   * shows a toast 50 px below the top. A missing field also yields false, with no toast.
   */
  private boolean checkEmailPattern() {
    boolean result = false;
    //        基本信息判断
    if (newPhone != null) {
      String cell = newPhone.getText().toString();
      if (!checkMobile(cell)) {
        Toast toast = Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 50);
        toast.show();
      } else {//新手机号格式正确
        result = true;
      }
    }
    return result;
  }

  private boolean checkCellAndCode() {
    boolean result = false;
    if (newPhone != null && validation_code != null) {
      String cell = newPhone.getText().toString();
      String code = validation_code.getText().toString();
      if (!StringUtils.isEmpty(cell) && !StringUtils.isEmpty(code) && checkMobile(cell)) {
        result = true;
      } else {
        //错误提示
        String errorMsg = StringUtils.isEmpty(code) ? "验证码为空" : "";
        if (!checkMobile(cell)) {
          errorMsg = "手机号格式不正确";
        }
        Toast toast = Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 50);
        toast.show();
      }
    }
    return result;
  }

  /**
   * Delegates to MobileUtils.checkMobile and is shared by both input checks above.
   */
  public boolean checkMobile(String cellNum) {
    return MobileUtils.checkMobile(cellNum);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    //        传递手机号
    if (requestCode == 19000 && resultCode == Activity.RESULT_OK) {
      Intent intent=new Intent();
      intent.putExtra("phoneNum",newPhone.getText().toString());
      setResult(Activity.RESULT_OK,intent);
      finish();
    }

  }
}
