/*
 * Lets the user choose where downloads are kept by tapping one of two radio buttons, and posts
 * that choice as save_path through UserSettingSaver. onCreate checks the button that matches the
 * user's current save_path (0 or 1). A tap on either button calls saveStorage with that value. A
 * successful save closes the screen, while a refusal re-derives both buttons from the user bean.
 * When there is no user bean, neither button starts checked and taps send nothing.
 */
package com.brivovo.learningapp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.ab.http.AbRequestParams;
import com.brivovo.base.FixedFontActivity;
import com.brivovo.learningapp.activity.usersetting.UserSettingSaver;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;

/**
 * 存储位置：where downloads are kept, the user's save_path (0 phone storage, 1 SD card, as the
 * settings page shows it), saved through user_updateUserSettingStorage.
 */
public class PersonalSettingStorageActivity extends FixedFontActivity implements View.OnClickListener {

    private RadioButton phoneButton;
    private RadioButton sdButton;
    private User userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_setting_storage);
        userBean = ((GlobalApplication) getApplication()).getUserBean();
        phoneButton = (RadioButton) findViewById(R.id.storage_phone);
        sdButton = (RadioButton) findViewById(R.id.storage_sd);
        // Neither button is checked without a user bean. A save_path other than 0 or 1 also leaves
        // both unchecked.
        if (userBean != null) {
            phoneButton.setChecked(userBean.getSave_path() == 0);
            sdButton.setChecked(userBean.getSave_path() == 1);
        }
        // The same listener handles both buttons and the back view, and onClick tells them apart
        // by view id.
        phoneButton.setOnClickListener(this);
        sdButton.setOnClickListener(this);
        findViewById(R.id.storage_goback).setOnClickListener(this);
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

    /**
     * savePath is final so the anonymous saver's hooks can still read it when the server answers.
     */
    private void saveStorage(final int savePath) {
        if (userBean == null) {
            return;
        }
        // The request carries only the user id and the new value; the server is not sent the old
        // value.
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", userBean.getId());
        params.put("save_path", savePath);
        // apply writes the new value onto the user and saved closes the screen. refused checks
        // each button again from userBean's save_path, because the tapped radio button is already
        // checked before the server answers.
        new UserSettingSaver(this, userBean) {
            @Override
            protected void apply(User user) {
                user.setSave_path(savePath);
            }

            @Override
            protected void saved() {
                finish();
            }

            @Override
            protected void refused() {
                phoneButton.setChecked(userBean.getSave_path() == 0);
                sdButton.setChecked(userBean.getSave_path() == 1);
            }
        }.post("https://www.learning.example:10060/V2/user/user_updateUserSettingStorage", params);
    }
}
