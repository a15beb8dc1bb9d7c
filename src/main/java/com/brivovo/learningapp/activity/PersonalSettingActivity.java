/*
 * Settings hub. Each row opens a sub-settings screen. onResume refreshes the user id and the
 * storage location label from the application's user object. The exit row clears the saved
 * password and token, sends a logout request, sets the application's exit flag, stops the music
 * service if a player exists, closes the pages through Constant.exit, switches the main pager back
 * to index 0 and opens the login screen.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.view.MainContentFragment;
import com.brivovo.music.activity.MusicService;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.service.UserService;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.login.LoginActivity1;

public class PersonalSettingActivity extends Activity implements View.OnClickListener {
    private ImageView goback;
    private RelativeLayout storage,personal_clearcache,account,perPrivateLayout,about_app,exit_app;
    private GlobalApplication application;
    /**
     * Set in onResume from the application's user. It stays null if no user is held, and logout
     * and exit then use that null value.
     */
    private String user_id;//用户id
    private AbHttpUtil mAbHttpUtil;//全局http请求工具对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_setting);
        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        overrideFontScale(newBase);
    }

    private void overrideFontScale(Context context) {
        if (context == null) return;
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.fontScale = 1f;
        applyOverrideConfiguration(config);
    }

    /**
     * Runs on every resume, so a change made on the storage screen shows up on return. save_path 0
     * shows the phone storage text and 1 shows the SD card text; any other value leaves the label
     * as it was.
     */
    @Override
    protected void onResume() {
        //从全局变量中获取对象
        application = (GlobalApplication) getApplication();
        User bean = application.getUserBean();
        if (bean!=null){
            user_id=bean.getId();
            int save_path = bean.getSave_path();
            TextView set_save_path = findViewById(R.id.set_save_path);//设置储存位置
            if(save_path == 0){
                set_save_path.setText(R.string.storage_phone);
            }else if(save_path == 1){
                set_save_path.setText(R.string.storage_sd);
            }

        }
        super.onResume();
    }

    private void initView() {
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(this);
        storage = findViewById(R.id.storage);//存储位置布局
        storage.setOnClickListener(this);
        account = findViewById(R.id.account);//账户管理布局
        account.setOnClickListener(this);
        perPrivateLayout = findViewById(R.id.personal_private);//隐私管理布局
        perPrivateLayout.setOnClickListener(this);
        personal_clearcache = findViewById(R.id.personal_clearcache);//清空缓存布局
        personal_clearcache.setOnClickListener(this);
        about_app = findViewById(R.id.about_app);//关于布局
        about_app.setOnClickListener(this);
        exit_app = findViewById(R.id.app_exit);//注销布局
        exit_app.setOnClickListener(this);
    }

    /**
     * Sends a GET with user_id and a 20 second timeout. The response text on success is ignored,
     * and a failure only shows the error message as a toast. The request is asynchronous, so on
     * exit the screen has already finished and the login screen has started before it completes.
     */
    public void logout(){
        // 创建AbHttpUtil对象
        mAbHttpUtil = AbHttpUtil.getInstance(PersonalSettingActivity.this);
        // 20秒超时
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("user_id",user_id);//用户id
        // 发起get请求
        mAbHttpUtil.get("https://www.portal.example:10060/V2/login/login_logout",
                params, new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, final String content) {

                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        AbToastUtil.showToast(PersonalSettingActivity.this, error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent mIntent;
        switch (v.getId()){
            case R.id.goback:
                finish();
                break;
            case R.id.storage:
                startActivity(new Intent(PersonalSettingActivity.this, PersonalSettingStorageActivity.class));
                break;
            case R.id.account:
                startActivity(new Intent(PersonalSettingActivity.this, PersonalSettingAccountActivity.class));
                break;
            case R.id.personal_private:
                startActivity(new Intent(PersonalSettingActivity.this,PersonalSettingPrivateActivity.class));
                break;
            case R.id.personal_clearcache:
                startActivity(new Intent(PersonalSettingActivity.this, PersonalSettingClearCacheActivity.class));
                break;
            case R.id.about_app:
                startActivity(new Intent(PersonalSettingActivity.this, PersonalSettingAboutActivity.class));
                break;
            case R.id.app_exit:
                //将用户登录的账号密码信息清除
                UserService userService = new UserService(this);
                User user = userService.getUser(user_id);
                if(user!=null){
                    user.setPassword("");
                    user.setToken_("");
                    userService.updateUser(user);
                    //修改全局变量中的账户信息
                    application.updateLoginParams(user);
                }
                //注销请求
                logout();
                //通过全局变量设置退出标志
                application.setExit(true);
                //取消音乐播放器的service
                if (MusicService.mediaPlayer!=null){
                    stopService(new Intent(PersonalSettingActivity.this, MusicService.class));
                }
                finish();
                //退出应用，关闭所有的页面
                Constant.exit();
                // Resetting curFragment and the static pager to 0 puts the main screen back on its
                // first page. indexViewPager is a static field and must be non-null at this point.
                MainContentFragment.curFragment = 0;
                MainContentFragment.indexViewPager.setCurrentItem(0);//设置页面跳转到主页
                //将应用跳转到登录页面
                mIntent = new Intent();
                // The login screen is started from this activity after finish() and
                // Constant.exit() have already run.
                mIntent.setClass(PersonalSettingActivity.this, LoginActivity1.class);
                startActivity(mIntent);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
