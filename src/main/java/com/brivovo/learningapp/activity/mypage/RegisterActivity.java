/*
 * First step of registration. The phone number is checked on the device, then the server texts a
 * code and later verifies it, and on success the next step opens with the server's reply. While
 * CountDownButtonHelper runs its 60 seconds the send button is locked, and the finish listener
 * unlocks it. Both requests use one AbHttpUtil kept by http(). The activity joins the RxBus in
 * onCreate and leaves it in onDestroy.
 */
package com.brivovo.learningapp.activity.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.base.FixedFontActivity;
import com.brivovo.learningapp.activity.mypage.bean.AdressBean;
import com.brivovo.learningapp.view.CountDownButtonHelper;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.MobileUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;
import com.velrovik.tools.security.AESCryptos;

/**
 * 注册第一步：手机号和短信验证码。The code is sent by regist/getVerficationCode and checked by
 * regist/valiateCellCode; its reply (the company list) goes on to RegisterInfoActivity with the
 * phone and code as the "phone", "code" and "address" extras. RegisterInfoActivity sends bus code
 * 20021 once the account exists, which closes this screen too.
 */
public class RegisterActivity extends FixedFontActivity implements View.OnClickListener {

    private EditText etphone;
    private EditText etcode;
    private TextView tvsend;
    private CountDownButtonHelper helper;
    private AbHttpUtil mAbHttpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        // This must stay paired with unRegister in onDestroy so the bus stops delivering to this
        // screen once it is gone.
        RxBus.get().register(this);
        etphone = (EditText) findViewById(R.id.register_phone);
        etcode = (EditText) findViewById(R.id.register_code);
        tvsend = (TextView) findViewById(R.id.register_send_code);
        findViewById(R.id.goback).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        tvsend.setOnClickListener(this);
        // Counts down 60 seconds on the send button with the given label.
        helper = new CountDownButtonHelper(tvsend, "倒计时", 60);
        // When the countdown ends, the time is set back to 60 so the next start counts a full
        // minute again. The button is then made clickable so a new code can be requested.
        helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {
                helper.setTime(60);
                tvsend.setText("再次获取");
                tvsend.setClickable(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The phone is read before the switch, so it is read even for the back button. Each case
        // then checks it for itself.
        String phone = StringHelper.toTrim(etphone.getText().toString());
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.register_send_code:
                if (phone.equals("")) {
                    AbToastUtil.showToast(this, "请输入手机号");
                } else if (!MobileUtils.checkMobile(phone)) {
                    AbToastUtil.showToast(this, "手机号格式有误，请从新输入");
                } else {
                    // The button is locked and the countdown started before the request goes out,
                    // so a second tap during the wait cannot ask for another code.
                    tvsend.setClickable(false);
                    helper.start();
                    sendCode(phone);
                }
                break;
            case R.id.next:
                String code = StringHelper.toTrim(etcode.getText().toString());
                // The next step checks the phone again because the number can be edited after the
                // code was sent.
                if (phone.equals("") || !MobileUtils.checkMobile(phone)) {
                    AbToastUtil.showToast(this, "输入正确的手机号");
                } else if (code.equals("")) {
                    AbToastUtil.showToast(this, "输入验证码");
                } else {
                    // Here the code is only checked for being non-empty. The server decides
                    // whether it is right.
                    validateCode(phone, code);
                }
                break;
        }
    }

    /**
     * Creates the client on first use and keeps it for later calls. The 20-second timeout is set
     * again on every call.
     */
    private AbHttpUtil http() {
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(this);
        }
        mAbHttpUtil.setTimeout(20000);
        return mAbHttpUtil;
    }

    /**
     * 获取验证码
     */
    private void sendCode(String phone) {
        AbRequestParams params = new AbRequestParams();
        // The phone is sent encrypted by AESCryptos with SEND_KEY. validateCode encrypts it the
        // same way, so both requests send the number in the same form.
        params.put("cell", AESCryptos.aesEncrypt(phone, AESCryptos.SEND_KEY));
        http().post("https://www.train-portal.example:10090/gansuTrainApiV2/regist/getVerficationCode", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // If a reply passes onSucessResult but reports failure, the server's error text is
                // shown. A successful reply needs no action, since the countdown is already
                // running.
                if (OnSucessParamTool.onSucessResult(RegisterActivity.this, content)) {
                    AdressBean result = GsonUtils.fromJson(content, AdressBean.class);
                    if (result != null && !result.isSuccess()) {
                        AbToastUtil.showToast(RegisterActivity.this, result.getError());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(RegisterActivity.this, error.getMessage());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 校验验证码，通过后填写基本信息
     */
    private void validateCode(final String phone, final String code) {
        AbRequestParams params = new AbRequestParams();
        params.put("cell", AESCryptos.aesEncrypt(phone, AESCryptos.SEND_KEY));
        // The code is sent as typed and is not encrypted like the phone.
        params.put("code", code);
        http().post("https://www.train-portal.example:10090/gansuTrainApiV2/regist/valiateCellCode", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(RegisterActivity.this, content)) {
                    AdressBean result = GsonUtils.fromJson(content, AdressBean.class);
                    // A null result means the content could not be parsed as an AdressBean.
                    if (result == null) {
                        AbToastUtil.showToast(RegisterActivity.this, "抱歉，远程服务错误");
                    } else if (result.isSuccess()) {
                        Intent intent = new Intent(RegisterActivity.this, RegisterInfoActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("code", code);
                        // The whole raw reply string, with the company list in it, is handed on
                        // rather than the parsed bean.
                        intent.putExtra("address", content);
                        // This screen stays open beneath the next one. The bus event closes it,
                        // not this step.
                        startActivity(intent);
                    } else {
                        AbToastUtil.showToast(RegisterActivity.this, result.getError());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(RegisterActivity.this, error.getMessage());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 注册完成（RegisterInfoActivity 发送）
     */
    @Subscribe(code = 20021)
    public void registered(Entity entity) {
        // Any entity sent on code 20021 closes this screen. The entity's content is not read.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Paired with the register call in onCreate.
        RxBus.get().unRegister(this);
        super.onDestroy();
    }
}
