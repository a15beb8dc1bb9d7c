package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.activity.usersetting.UserPublic;
import com.brivovo.learningapp.adapter.share.ShareTools;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

/**
 * 个性签名：edits the signature passed as "sign" and saves it through user_toSetUserConfig. The
 * signature is stored escaped (ShareTools.encode), as the personal pages decode it.
 */
public class PersonalSignatureActivity extends Activity implements View.OnClickListener {

    private static final int MAX_LENGTH = 30;

    private EditText signEdit;
    private AbHttpUtil mAbHttpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_signature);
        signEdit = (EditText) findViewById(R.id.signature_edit);
        signEdit.setText(StringHelper.toTrim(getIntent().getStringExtra("sign")));
        signEdit.setSelection(signEdit.getText().length());
        findViewById(R.id.signature_goback).setOnClickListener(this);
        findViewById(R.id.signature_save).setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Configuration configuration = newBase.getResources().getConfiguration();
        configuration.fontScale = 1.0f;
        applyOverrideConfiguration(configuration);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signature_goback:
                finish();
                break;
            case R.id.signature_save:
                String sign = signEdit.getText().toString().trim();
                if (sign.length() > MAX_LENGTH) {
                    AbToastUtil.showToast(this, "签名不能超过" + MAX_LENGTH + "个字");
                } else {
                    saveSign(ShareTools.encode(sign));
                }
                break;
        }
    }

    private void saveSign(final String sign) {
        final User userBean = ((GlobalApplication) getApplication()).getUserBean();
        if (userBean == null) {
            return;
        }
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(this);
        }
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", userBean.getId());
        params.put("sign", sign);
        mAbHttpUtil.post("https://www.learning.example:10060/V2/user/user_toSetUserConfig", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(PersonalSignatureActivity.this, content)) {
                    userBean.setSign(sign);
                    new UserPublic(PersonalSignatureActivity.this).saveUserData(userBean, PersonalSignatureActivity.this);
                    AbToastUtil.showToast(PersonalSignatureActivity.this, "保存成功");
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(PersonalSignatureActivity.this, error.getMessage());
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
