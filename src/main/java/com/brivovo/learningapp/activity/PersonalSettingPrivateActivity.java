package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.activity.usersetting.UserPublic;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.tools.OnSucessParamTool;

/**
 * 隐私管理：the user's message settings (is_message_rece: receive personal messages, is_share: shares
 * visible to others, is_share_message: share notifications; 1 on, 0 off), saved through
 * user_updateUserSettingMessage.
 */
public class PersonalSettingPrivateActivity extends Activity implements View.OnClickListener {

    private CheckBox messageRece;
    private CheckBox share;
    private CheckBox shareMessage;
    private User userBean;
    private AbHttpUtil mAbHttpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_setting_private);
        userBean = ((GlobalApplication) getApplication()).getUserBean();
        messageRece = (CheckBox) findViewById(R.id.private_message_rece);
        share = (CheckBox) findViewById(R.id.private_share);
        shareMessage = (CheckBox) findViewById(R.id.private_share_message);
        showSettings();
        messageRece.setOnClickListener(this);
        share.setOnClickListener(this);
        shareMessage.setOnClickListener(this);
        findViewById(R.id.private_goback).setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Configuration configuration = newBase.getResources().getConfiguration();
        configuration.fontScale = 1.0f;
        applyOverrideConfiguration(configuration);
    }

    private void showSettings() {
        if (userBean != null) {
            messageRece.setChecked(userBean.getIs_message_rece() == 1);
            share.setChecked(userBean.getIs_share() == 1);
            shareMessage.setChecked(userBean.getIs_share_message() == 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.private_goback) {
            finish();
        } else {
            saveSettings(messageRece.isChecked() ? 1 : 0, share.isChecked() ? 1 : 0, shareMessage.isChecked() ? 1 : 0);
        }
    }

    private void saveSettings(final int isMessageRece, final int isShare, final int isShareMessage) {
        if (userBean == null) {
            return;
        }
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(this);
        }
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", userBean.getId());
        params.put("is_message_rece", isMessageRece);
        params.put("is_share", isShare);
        params.put("is_share_message", isShareMessage);
        mAbHttpUtil.post("https://www.learning.example:10060/V2/user/user_updateUserSettingMessage", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(PersonalSettingPrivateActivity.this, content)) {
                    userBean.setIs_message_rece(isMessageRece);
                    userBean.setIs_share(isShare);
                    userBean.setIs_share_message(isShareMessage);
                    new UserPublic(PersonalSettingPrivateActivity.this).saveUserData(userBean, PersonalSettingPrivateActivity.this);
                } else {
                    showSettings();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                showSettings();
                AbToastUtil.showToast(PersonalSettingPrivateActivity.this, error.getMessage());
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
