package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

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
 * 存储位置：where downloads are kept, the user's save_path (0 phone storage, 1 SD card, as the
 * settings page shows it), saved through user_updateUserSettingStorage.
 */
public class PersonalSettingStorageActivity extends Activity implements View.OnClickListener {

    private RadioButton phoneButton;
    private RadioButton sdButton;
    private User userBean;
    private AbHttpUtil mAbHttpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_setting_storage);
        userBean = ((GlobalApplication) getApplication()).getUserBean();
        phoneButton = (RadioButton) findViewById(R.id.storage_phone);
        sdButton = (RadioButton) findViewById(R.id.storage_sd);
        if (userBean != null) {
            phoneButton.setChecked(userBean.getSave_path() == 0);
            sdButton.setChecked(userBean.getSave_path() == 1);
        }
        phoneButton.setOnClickListener(this);
        sdButton.setOnClickListener(this);
        findViewById(R.id.storage_goback).setOnClickListener(this);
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
            case R.id.storage_goback:
                finish();
                break;
            case R.id.storage_phone:
                saveStorage(0);
                break;
            case R.id.storage_sd:
                saveStorage(1);
                break;
        }
    }

    private void saveStorage(final int savePath) {
        if (userBean == null) {
            return;
        }
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(this);
        }
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", userBean.getId());
        params.put("save_path", savePath);
        mAbHttpUtil.post("https://www.learning.example:10060/V2/user/user_updateUserSettingStorage", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(PersonalSettingStorageActivity.this, content)) {
                    userBean.setSave_path(savePath);
                    new UserPublic(PersonalSettingStorageActivity.this).saveUserData(userBean, PersonalSettingStorageActivity.this);
                    finish();
                } else {
                    phoneButton.setChecked(userBean.getSave_path() == 0);
                    sdButton.setChecked(userBean.getSave_path() == 1);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                phoneButton.setChecked(userBean.getSave_path() == 0);
                sdButton.setChecked(userBean.getSave_path() == 1);
                AbToastUtil.showToast(PersonalSettingStorageActivity.this, error.getMessage());
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
