package com.brivovo.learningapp.person.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

/**
 * Tells the user the phone number was changed to "cell". The change is done by then, so every
 * way out returns RESULT_OK and the change screen closes too.
 */
public class PersonalSettingChangePhoneSuccessActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_personal_setting_change_phone_success);
        setResult(RESULT_OK);
        String cell = StringHelper.toTrim(getIntent().getStringExtra("cell"));
        ((TextView) findViewById(R.id.change_phone_success_txt)).setText("手机号已更换为：" + cell);
        ((ImageView) findViewById(R.id.goback)).setOnClickListener(this);
        findViewById(R.id.change_phone_success_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
