package com.velrovik.ldzp.welcome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.login.LoginActivity1;
import com.velrovik.ldzp.utils.SPUtils;
import com.velrovik.tools.StringHelper;

/**
 * First-run guide. WelcomeActivity opens it while SP_GUIDE_ACTIVITY is unset; its start button
 * sets that flag and goes on the way WelcomeActivity.redirectTo() does once the flag is set.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);

        TextView start = (TextView) findViewById(R.id.guide_start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                SPUtils.put(GuideActivity.this, "SP_GUIDE_ACTIVITY", true);
                goOn();
            }
        });
    }

    /**
     * Without stored credentials redirectTo() opens the login screen; with them it signs in again,
     * which WelcomeActivity does now that the guide flag is set.
     */
    private void goOn() {
        User userBean = ((GlobalApplication) getApplication()).getUserBean();
        Intent intent = new Intent();
        if (userBean != null
                && !StringHelper.toTrim(userBean.getRegname()).equals("")
                && !StringHelper.toTrim(userBean.getPassword()).equals("")) {
            intent.setClass(this, WelcomeActivity.class);
        } else {
            intent.setClass(this, LoginActivity1.class);
        }
        startActivity(intent);
        finish();
    }
}
