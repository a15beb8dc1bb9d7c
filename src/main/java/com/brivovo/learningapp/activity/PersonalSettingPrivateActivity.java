/*
 * Shows and saves three message-privacy switches for the signed-in user. The switches start from
 * the User held by GlobalApplication, with 1 meaning on. Any switch tap posts all three current
 * states together to user_updateUserSettingMessage through a UserSettingSaver. apply writes the
 * new values into the user, and refused redraws the switches from that user.
 */
package com.brivovo.learningapp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.ab.http.AbRequestParams;
import com.brivovo.base.FixedFontActivity;
import com.brivovo.learningapp.activity.usersetting.UserSettingSaver;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;

/**
 * 隐私管理：the user's message settings (is_message_rece: receive personal messages, is_share: shares
 * visible to others, is_share_message: share notifications; 1 on, 0 off), saved through
 * user_updateUserSettingMessage.
 */
public class PersonalSettingPrivateActivity extends FixedFontActivity implements View.OnClickListener {

    private CheckBox messageRece;
    private CheckBox share;
    private CheckBox shareMessage;
    /**
     * Read once in onCreate; it is both the source of the switch states and the object that apply
     * updates.
     */
    private User userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_setting_private);
        userBean = ((GlobalApplication) getApplication()).getUserBean();
        messageRece = (CheckBox) findViewById(R.id.private_message_rece);
        share = (CheckBox) findViewById(R.id.private_share);
        shareMessage = (CheckBox) findViewById(R.id.private_share_message);
        // The stored values are shown before the listeners are attached.
        showSettings();
        messageRece.setOnClickListener(this);
        share.setOnClickListener(this);
        shareMessage.setOnClickListener(this);
        findViewById(R.id.private_goback).setOnClickListener(this);
    }

    private void showSettings() {
        if (userBean != null) {
            // Only the value 1 checks a box; 0 or any other value leaves it unchecked.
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
            // Any switch tap sends all three states, not only the one that changed; a CheckBox has
            // already flipped its state when onClick runs.
            saveSettings(messageRece.isChecked() ? 1 : 0, share.isChecked() ? 1 : 0, shareMessage.isChecked() ? 1 : 0);
        }
    }

    private void saveSettings(final int isMessageRece, final int isShare, final int isShareMessage) {
        // With no signed-in user nothing is sent, and the switch keeps its new position on screen.
        if (userBean == null) {
            return;
        }
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", userBean.getId());
        params.put("is_message_rece", isMessageRece);
        params.put("is_share", isShare);
        params.put("is_share_message", isShareMessage);
        // apply copies the sent values into the User object; refused calls showSettings, which
        // sets the boxes back from userBean. When each of them runs depends on UserSettingSaver.
        new UserSettingSaver(this, userBean) {
            @Override
            protected void apply(User user) {
                user.setIs_message_rece(isMessageRece);
                user.setIs_share(isShare);
                user.setIs_share_message(isShareMessage);
            }

            @Override
            protected void refused() {
                showSettings();
            }
        }.post("https://www.learning.example:10060/V2/user/user_updateUserSettingMessage", params);
    }
}
