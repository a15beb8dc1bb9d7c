/*
 * Lets a user who forgot a password prove they own a phone number. The code button checks the
 * number's format, starts a 60-second countdown and asks the server to send a verification code.
 * The next button checks both fields and asks the server to validate the code. Both requests send
 * the phone number AES-encrypted with AESCryptos.SEND_KEY through one AbHttpUtil that is created
 * on first use. A successful validation passes the plain phone number to UpdatePasswdActivity as
 * the "cell" extra and closes this screen, while a contact link opens a customer-service chat
 * through the WeChat SDK.
 */
package com.velrovik.ldzp.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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
import com.ab.util.AbToastUtil;
import com.brivovo.common.ResponseMsg;
import com.brivovo.learningapp.view.CountDownButtonHelper;
import com.brivovo.learningapp.view.CustomDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.tools.MobileUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.security.AESCryptos;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * @ClassName: ForgetPasswdActivity
 * @Description: 重置密码类
 */
public class ForgetPasswdActivity extends Activity implements View.OnClickListener {
    
    /**
     * Application id given to WXAPIFactory in initView; the api handle built from it is the one
     * sendReq uses for the contact chat.
     */
    String appId = "YOUR_WECHAT_APP_ID";
    private ImageView goBack;
    private EditText emailTextView;
    private EditText codeView;
    private TextView next;
    /**
     * Disabled while the countdown runs; it becomes tappable again through the countdown finish
     * listener, or stays tappable when the number fails the format check.
     */
    private TextView codeBtn;// 获取验证码按钮
    private Context mContext;
    private CustomDialog dialog;
    /**
     * Created by whichever request method runs first and reused after that; each request sets a
     * 20-second timeout on it before sending.
     */
    private AbHttpUtil mAbHttpUtil;
    /**
     * Drives the 60-step countdown shown on codeBtn after a code is requested.
     */
    private CountDownButtonHelper helper;

    /**
     * Static, so every instance of this activity shares it; each initView replaces it with a new
     * handle.
     */
    private static IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget_passwd);
        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        overrideFontScale(newBase);
    }

    /**
     * 不随着系统字体变化*
     */
    private void overrideFontScale(Context context) {
        if (context == null) {
            return;
        }

        // Copies the current configuration so that only fontScale differs; with a system font
        // scale of 1.3, text on this screen still renders at scale 1.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = (float) 1;
        applyOverrideConfiguration(configuration);
    }

    /**
     * 初始化控件*
     */
    private void initView() {
        mContext = this;

        // 通过appId得到IWXAPI这个对象
        api = WXAPIFactory.createWXAPI(getApplicationContext(), appId);

        TextView contact = (TextView) (findViewById(R.id.passwd_menu_contact));
        contact.setOnClickListener(this);

        dialog = new CustomDialog(this, R.style.CustomDialog);
        emailTextView = (EditText) findViewById(R.id.emailTextView);
        codeView = (EditText) findViewById(R.id.codeView);
        goBack = (ImageView) findViewById(R.id.goback);
        next = (TextView) findViewById(R.id.next);
        codeBtn = (TextView) findViewById(R.id.codeBtn);
        goBack.setOnClickListener(this);
        next.setOnClickListener(this);
        codeBtn.setOnClickListener(this);

        // The finish listener resets the time to 60 so that the next start counts the full period
        // again, and it relabels the button 再次获取 and makes it tappable.
        helper = new CountDownButtonHelper(codeBtn, "倒计时", 60);
        helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {
                helper.setTime(60);
                codeBtn.setText("再次获取");
                codeBtn.setClickable(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.goback:
                finish();
                break;
            // Both fields must pass checkCellAndCode, which shows its own toast on failure, before
            // the code is sent for validation.
            case R.id.next:
                if (checkCellAndCode()) {
                    ValidateCode(emailTextView.getText().toString(), codeView.getText().toString());
                }
                break;
            case R.id.codeBtn:
                if(checkEmailPattern()){
                    // The button is disabled and the countdown started before the request goes
                    // out, so a second tap cannot send another code until the countdown ends,
                    // whatever the server answers.
                    codeBtn.setClickable(false);
                    helper.start();
                    String cell=emailTextView.getText().toString();
                    sendCellValidateCode(cell);
                }else{
                    // On a bad number the countdown is not started and the button stays tappable,
                    // so the user can correct the number and try again.
                    codeBtn.setClickable(true);
                }
                break;
            case R.id.passwd_menu_contact:
                // Without the package installed, the handler shows a toast and returns before
                // anything is sent.
                if (!isWeixinAvilible(mContext)){
                    AbToastUtil.showToast(mContext, "请先安装微信,才可联系客服");
                    return;
                }
                // 微信版本需支持客服会话接口
                if (api.getWXAppSupportAPI() >= 671090490) {
                    // When the reported support level is below the threshold above, the tap does
                    // nothing and shows no message.
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    // The request carries an enterprise id and a customer-service link, which
                    // together select the chat that is opened.
                    req.corpId = "YOUR_CORP_ID"; // 企业ID
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 客服链接
                    api.sendReq(req);
                }
                break;
        }

    }
    /**
     * 检测系统中是否安装了微信
     * @param context
     * @return
     */
    public static boolean isWeixinAvilible(Context context){
        // Walks the whole list of installed packages and returns true at the first one named
        // com.tencent.mm; a null list counts as not installed.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                if(pn.equals("com.tencent.mm")){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 发送验证码
     *
     * @param cell
     */
    public void sendCellValidateCode(String cell) {
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(this);
        }
        mAbHttpUtil.setTimeout(20000);
        // Only the phone number goes into this request, encrypted; the server sends a code to that
        // number and answers with a JSON ResponseMsg.
        String cellSosl = AESCryptos.aesEncrypt(cell,AESCryptos.SEND_KEY);
        AbRequestParams params = new AbRequestParams();
        params.put("cell", cellSosl);
        String urlPath = "https://www.app-service.example:10060/V2/login/login_sendVficationCode";
        mAbHttpUtil.get(urlPath, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (content != null) {
                    // OnSucessParamTool first decides whether the body is usable; the body is
                    // parsed only after that.
                    if (OnSucessParamTool.onSucessResult(ForgetPasswdActivity.this, content)) {
                        ResponseMsg result = GsonUtils.fromJson(content, ResponseMsg.class);
                        if (result != null) {
                            String resultCode = result.getCode();
                            // Codes 200 and 514 both show the server's own message; any other code
                            // is dropped without feedback.
                            if (resultCode.equals("200")) {
                                AbToastUtil.showToast(ForgetPasswdActivity.this, result.getMessage());
                            } else if (resultCode.equals("514")) {
                                AbToastUtil.showToast(ForgetPasswdActivity.this, result.getMessage());
                            }
                        } else {
                            // A body that does not parse into a ResponseMsg is reported as a
                            // backend error.
                            AbToastUtil.showToast(ForgetPasswdActivity.this, "后台异常");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // A transport failure shows the exception message; the countdown keeps running, so
                // the button stays disabled until it ends.
                AbToastUtil.showToast(ForgetPasswdActivity.this, error.getMessage());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 检验手机号和验证码*
     * @param cell
     * @param code
     */
    public void ValidateCode(final String cell, String code) {
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(this);
        }
        mAbHttpUtil.setTimeout(20000);
        // The code is sent as typed, while the phone number is encrypted exactly as in
        // sendCellValidateCode, so both requests identify the number the same way.
        String cellSosl = AESCryptos.aesEncrypt(cell,AESCryptos.SEND_KEY);
        AbRequestParams params = new AbRequestParams();
        params.put("cell", cellSosl);
        params.put("code", code);

        String urlPath = "https://www.app-service.example:10060/V2/login/login_validateCode";
        mAbHttpUtil.get(urlPath, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // The progress dialog opened here is closed in onFinish and also in onFailure.
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(ForgetPasswdActivity.this, content)) {
                    ResponseMsg result = GsonUtils.fromJson(content, ResponseMsg.class);
                    if (result != null) {
                        String resultCode = result.getCode();
                        if (resultCode.equals("200")) {
                            // Reuses the intent that started this activity, so any extras it
                            // carried travel on together with the plain phone number under "cell",
                            // which UpdatePasswdActivity reads and requires to be non-blank.
                            Intent intent = getIntent();
                            intent.putExtra("cell", cell);
                            intent.setClass(ForgetPasswdActivity.this, UpdatePasswdActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (resultCode.equals("515")) {
                            AbToastUtil.showToast(ForgetPasswdActivity.this, result.getMessage());
                        } else if (resultCode.equals("516")) {
                            AbToastUtil.showToast(ForgetPasswdActivity.this, result.getMessage());
                        } else if (resultCode.equals("520")) {
                            AbToastUtil.showToast(ForgetPasswdActivity.this, "请求太频繁，请1分钟之后，再试");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dialog.dismiss();
                AbToastUtil.showToast(ForgetPasswdActivity.this, error.getMessage());
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 检测手机号格式是否正确
     *
     * @return true or false
     */
    private boolean checkEmailPattern() {
        // Returns true only when checkMobile accepts the text; a null field returns false without
        // a toast.
        boolean flag = false;
        //获取手机号
        if (emailTextView != null) {
            if (checkMobile(emailTextView.getText().toString())) {
                flag = true;
            } else {
                Toast toast = Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 50);
                toast.show();
            }
        }
        return flag;
    }

    /**
     * 检查输入的手机号和验证码是否有效
     *
     * @return true or false
     */
    private boolean checkCellAndCode() {
        boolean flag = false;
        if (emailTextView != null && codeView != null) {
            //获取手机号
            String cell = emailTextView.getText().toString();
            String code = codeView.getText().toString();
            //判断手机号和验证码是否有效
            if (StringUtils.isEmpty(cell) || StringUtils.isEmpty(code) || !checkMobile(cell)) {
                String errorInfo = "";
                if (StringUtils.isEmpty(code)) {
                    errorInfo = "验证码为空";
                }
                if (!checkMobile(cell)) {
                    errorInfo = "手机号格式不正确";
                }
                Toast toast = Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 50);
                toast.show();
            }else{
                flag=true;
            }
        }
        return flag;
    }

    /**
     * 检测手机号码格式是否正确*
     */
    public boolean checkMobile(String mobile) {
        return MobileUtils.checkMobile(mobile);
    }
}
