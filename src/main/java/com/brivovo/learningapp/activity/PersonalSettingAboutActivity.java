/*
 * About screen. It shows the installed version name, runs the update check on a background thread,
 * and opens fixed web pages (introduction, help, feedback, privacy policy, user agreement). Each
 * click builds an Intent to PublicWebView that carries a display title under "title" and the page
 * address under "xml_url". All clicks go through the single onClick switch, keyed on the view id.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.learningapp.school.PublicWebView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.CheckUpdateManager;
import com.velrovik.tools.StringHelper;

public class PersonalSettingAboutActivity extends Activity implements View.OnClickListener {
    private ImageView goback;
    private RelativeLayout app_introduce,app_help,app_report,app_special,app_copy;
    private RelativeLayout check_update;
    private TextView text_version;
    //更新版本的对象
    private CheckUpdateManager checkUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_setting_about);
        initView();
    }

    private void initView() {
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(this);
        check_update = findViewById(R.id.check_update);//版本更新检测布局
        check_update.setOnClickListener(this);
        app_introduce = findViewById(R.id.app_introduce);//软件介绍布局
        app_introduce.setOnClickListener(this);
        app_help = findViewById(R.id.app_help);//帮助布局
        app_help.setOnClickListener(this);
        app_report = findViewById(R.id.app_report);//意见反馈布局
        app_report.setOnClickListener(this);

        //隐私协议
        TextView tv_Agreement = findViewById(R.id.tv_Agreement);//用户协议
        // setFlags replaces the paint's entire flag set with only the underline flag, rather than
        // adding underline to the flags already set.
        tv_Agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置下划线
        tv_Agreement.setOnClickListener(this);
        TextView tv_policy = findViewById(R.id.tv_policy);//隐私政策
        tv_policy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置下划线
        tv_policy.setOnClickListener(this);

        text_version = findViewById(R.id.text_version);//版本更新
        // The version name is read from PackageManager each time the screen is created and shown
        // after the "版本" prefix.
        text_version.setText("版本"+getVersionName().versionName);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.goback:
                finish();
                break;
            // Each tap creates a new CheckUpdateManager and starts a new thread running
            // networkTask, so the network check stays off the main thread. networkTask reads the
            // field when it runs, so it uses whichever manager was assigned last. Exceptions
            // thrown while creating the manager or starting the thread are caught here and only
            // printed.
            case R.id.check_update://检测版本更新,在子线程中执行
                try{
                    checkUpdateManager = new CheckUpdateManager(PersonalSettingAboutActivity.this);
                    new Thread(networkTask).start();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.app_introduce://软件介绍
                // The title comes from a string resource, and the address is passed through
                // StringHelper.toTrim. The policy and agreement entries below pass literal strings
                // directly.
                intent = new Intent(PersonalSettingAboutActivity.this, PublicWebView.class);
                intent.putExtra("title", getResources().getString(R.string.app_introduce));
                intent.putExtra("xml_url", StringHelper.toTrim("http://www.portal.example:10050/ldpage/intro/intro.html"));
                startActivity(intent);
                break;
            case R.id.app_help://学习帮助
                intent = new Intent(PersonalSettingAboutActivity.this, PublicWebView.class);
                intent.putExtra("title", getResources().getString(R.string.app_help));
                intent.putExtra("xml_url", StringHelper.toTrim("http://www.portal.example:10050/ldpage/help/help.html"));
                startActivity(intent);
                break;
            case R.id.app_report://意见反馈
                intent = new Intent(PersonalSettingAboutActivity.this, PublicWebView.class);
                intent.putExtra("title", getResources().getString(R.string.app_report));
                intent.putExtra("xml_url", StringHelper.toTrim("http://www.portal.example:10050/ldpage/report/report.html"));
                startActivity(intent);
                break;
            case R.id.tv_policy:
                //隐私政策
                intent = new Intent(PersonalSettingAboutActivity.this, PublicWebView.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("xml_url", "http://www.portal.example:10050/ldpage/PrivacyPolicy.html");
                startActivity(intent);
                break;
            case R.id.tv_Agreement:
                //用户协议
                intent = new Intent(PersonalSettingAboutActivity.this, PublicWebView.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("xml_url", "http://www.portal.example:10050/ldpage/UserProtocol.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Asks PackageManager for this app's own package info with flags 0, so no extra sections are
     * filled in. If the lookup throws, the exception is printed and null is returned.
     */
    private PackageInfo getVersionName(){
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名，0表示不附加标志
        PackageInfo packInfo = null;
        try{
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return packInfo;
    }

    /**
     * Runs on the worker thread started from the check_update click and delegates the whole check
     * to CheckUpdateManager.checkUpdate.
     */
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            //在这里检查软件更新
            checkUpdateManager.checkUpdate();
        }
    };
}
