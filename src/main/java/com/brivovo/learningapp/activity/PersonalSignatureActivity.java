/*
 * Edits the user's signature. The trimmed "sign" extra is put into the box with the cursor at its
 * end. Save checks the trimmed length, escapes the text with ShareTools.encode and posts it
 * through UserSettingSaver. On success the user bean takes the escaped text, a toast confirms the
 * save and the screen closes. Without a user bean nothing is sent.
 */
package com.brivovo.learningapp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.brivovo.base.FixedFontActivity;
import com.brivovo.learningapp.activity.usersetting.UserSettingSaver;
import com.brivovo.learningapp.adapter.share.ShareTools;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.tools.StringHelper;

/**
 * 个性签名：edits the signature passed as "sign" and saves it through user_toSetUserConfig. The
 * signature is stored escaped (ShareTools.encode), as the personal pages decode it.
 */
public class PersonalSignatureActivity extends FixedFontActivity implements View.OnClickListener {

    /**
     * The limit counts Java chars of the trimmed text before encoding. For example, 31 characters
     * shows the toast and 30 is sent.
     */
    private static final int MAX_LENGTH = 30;

    private EditText signEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_signature);
        signEdit = (EditText) findViewById(R.id.signature_edit);
        // Leading and trailing blanks from the passed signature are dropped before it is shown.
        signEdit.setText(StringHelper.toTrim(getIntent().getStringExtra("sign")));
        // Placing the cursor after the prefilled text lets typing continue at its end.
        signEdit.setSelection(signEdit.getText().length());
        findViewById(R.id.signature_goback).setOnClickListener(this);
        findViewById(R.id.signature_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signature_goback:
                finish();
                break;
            case R.id.signature_save:
                // Trimming happens before the length check, so surrounding spaces never count
                // toward the 30.
                String sign = signEdit.getText().toString().trim();
                if (sign.length() > MAX_LENGTH) {
                    AbToastUtil.showToast(this, "签名不能超过" + MAX_LENGTH + "个字");
                } else {
                    // Encoding comes after the length check, so an escaped result longer than 30
                    // characters is still sent.
                    saveSign(ShareTools.encode(sign));
                }
                break;
        }
    }

    private void saveSign(final String sign) {
        // The user bean is read at save time. Without one, the click does nothing and shows no
        // message.
        final User userBean = ((GlobalApplication) getApplication()).getUserBean();
        if (userBean == null) {
            return;
        }
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", userBean.getId());
        params.put("sign", sign);
        new UserSettingSaver(this, userBean) {
            @Override
            protected void apply(User user) {
                // The escaped form, not the typed text, is stored on the user, so it matches what
                // the server receives.
                user.setSign(sign);
            }

            @Override
            protected void saved() {
                AbToastUtil.showToast(PersonalSignatureActivity.this, "保存成功");
                finish();
            }
        }.post("https://www.learning.example:10060/V2/user/user_toSetUserConfig", params);
    }
}
