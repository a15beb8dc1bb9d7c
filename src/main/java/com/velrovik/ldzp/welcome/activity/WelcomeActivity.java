/*
 * Launch screen that fades in its layout and then decides which screen the user sees next. When
 * the 500 ms fade ends, a privacy dialog appears until the user accepts it once. After that, if
 * the network is up, a background thread fetches a remote version XML and posts a result code to
 * the main-thread handler, which either offers an update or calls redirectTo. redirectTo chooses
 * among the guide, the login screen, and a silent re-login with stored credentials; the login
 * reply picks the next screen and saves the user to SQLite by deleting and then inserting.
 * Separately, when the application already holds a user, onCreate refreshes the locally stored
 * activity record.
 */
package com.velrovik.ldzp.welcome.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.ab.http.AbHttpClient;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.activity.OutMainActivity;
import com.brivovo.learningapp.school.PublicWebView;
import com.brivovo.learningapp.index.act.ActActivity;
import com.brivovo.learningapp.index.interest.SelectInterestKownlegeActivity;
import com.brivovo.learningapp.person.setting.PersonalSettingPasswordActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.act.ActBean;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.bean.user.UserReturn;
import com.velrovik.ldzp.db.dao.act.service.ActService;
import com.velrovik.ldzp.db.dao.user.UserDao;
import com.velrovik.ldzp.db.service.UserService;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.global.VersionInfo;
import com.velrovik.ldzp.global.XMLParserUtil;
import com.velrovik.ldzp.login.LoginActivity1;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.ldzp.utils.NetworkUtil;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.ldzp.utils.SPUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.security.AESCryptos;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each path that leaves this screen ends in finish(), which releases the shared SQLite storage
 * opened in onCreate.
 */
public class WelcomeActivity extends Activity {

    private View view;
    private AlphaAnimation start_anima;
    /**
     * Set to true just before moving to the interest-selection screen after a successful login.
     */
    private boolean IsIntestIng = false;
    /**
     * Created lazily by checkActData and reused if that method runs again.
     */
    AbHttpClient httpClient;
    private AbHttpUtil mAbHttpUtil;//用于网络请求

    /**
     * Application-wide holder of the logged-in user bean, login params, exit flag, timeout and
     * cookie; redirectTo and Locallogin both read and update it.
     */
    private GlobalApplication appliaction;//获得参数对象
    private ActService actService;//存储本地活动

    /**
     * Obtained in onCreate and fetched again before each delete or insert; finish() dereferences
     * it, so it must be set before any path can call finish.
     */
    public AbSqliteStorage mAbSqliteStorage = null;
    public UserDao mUserDao = null;
    private final static int REQUEST_PERMISSION = 0;
    private Context mcontext;
    /**
     * Written by checkUpdate on the worker thread and read later on the main thread by updateApk
     * for the download URL.
     */
    private VersionInfo info;


    /**
     * 更新状态，1： 已经是最新版本，2更新版本  3 网络错误，4  未读取到本地版本号
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This check runs only on API 26 exactly, not 8.1. Because it uses reflection, any failure
        // reports "not translucent", and the orientation reset is then skipped.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            //判断是否是透明的，android 8.0系统bug，否则在它的子类中会报错java.lang.RuntimeException: Only fullscreen activities can request orientation
            fixOrientation();//透明的不修复方向,继续执行oncreate。这里必须在super.oncreate()之前执行。
        }
        // The title feature is requested after super.onCreate but before setContentView;
        // requestWindowFeature must come before content is set.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        appliaction = (GlobalApplication) this.getApplication();
        // The layout is inflated into a field so initData can start the fade animation on this
        // root view.
        view = View.inflate(this, R.layout.welcome, null);
        // Storage is acquired here, before any navigation, because every exit path calls finish(),
        // which releases it.
        mAbSqliteStorage = AbSqliteStorage.getInstance(this);
        mUserDao = new UserDao(this);
        setContentView(view);
        mcontext = this;


        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Starts the fade only; routing, the policy dialog and the update check all wait for
        // onAnimationEnd.
        initData();
        // The activity data refresh runs at the same time as the fade, and only when a user is
        // already loaded into the application.
        if (appliaction.getUserBean()!=null){
            checkActData();
        }
        getSignInfo();
    }

    /**
     * Reads the internal Window styleable array by reflection, resolves it against this activity's
     * theme, then calls the hidden static ActivityInfo.isTranslucentOrFloating on the result. Any
     * reflection error is printed and false is returned.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Overwrites the private mActivityInfo.screenOrientation with UNSPECIFIED, so a translucent
     * activity on API 26 does not request a fixed orientation. Returns true only when the
     * reflective write succeeds.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the first signing certificate of this package. An empty signature array or a lookup
     * error is caught and printed.
     */
    public void getSignInfo() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The font override must be applied here, before any resources are loaded, because
     * applyOverrideConfiguration throws once resources have been accessed.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        overrideFontScale(newBase);
    }

    private void overrideFontScale(Context context) {
        if (context == null) {
            return;
        }

        // Copies the current configuration so the shared system Configuration object is not
        // changed in place.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // set font scsle 1
        configuration.fontScale = 1.0f;

        // With fontScale fixed at 1.0, text on this screen ignores the user's system font-size
        // setting.
        applyOverrideConfiguration(configuration);
    }


    private void requestPermission() {

        // Both permissions are requested in one system prompt under request code
        // REQUEST_PERMISSION (0).
        final String[] permissions = new String[]{
                //需要的权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        ActivityCompat.requestPermissions(
                this,
                permissions,
                REQUEST_PERMISSION
        );
    }


    private void initData() {
        // The fade runs from fully transparent to opaque over 500 ms.
        start_anima = new AlphaAnimation(0.0f, 1.0f);
        start_anima.setDuration(500);
        view.startAnimation(start_anima);
        // The listener is attached after startAnimation. This still works because a view animation
        // only begins on the next draw pass.
        start_anima.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //首先判断网络
                if (NetUtils.isNetworkAvailable(WelcomeActivity.this)) {
                    // Once the policy is accepted and the network is up, the update check runs off
                    // the main thread, and its result comes back through handler. Before
                    // acceptance, both branches show the policy dialog, and accepting it calls
                    // redirectTo directly, so the first launch skips the update check.
                    if ((boolean) SPUtils.get(WelcomeActivity.this, "SP_POLICY_ACTIVITY", false)){
                        new Thread(networkTask).start();
                    }else {
                        showpolicy();
                    }
                } else {
                    // Without network, the update check is skipped and routing starts at once.
                    if ((boolean) SPUtils.get(WelcomeActivity.this, "SP_POLICY_ACTIVITY", false)){
                        redirectTo();
                    }else {
                        showpolicy();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Decision order: guide never shown leads to GuideActivity; no stored user, or a blank user
     * name or password, leads to the login screen; otherwise online triggers a server login and
     * offline opens ActActivity directly. Every branch except the online login finishes this
     * activity right away.
     */
    private void redirectTo() {
        //首先判断是否已显示过引导页
        if ((boolean) SPUtils.get(WelcomeActivity.this, "SP_GUIDE_ACTIVITY", false)) {
            //是否存在登录参数
            User userBean = appliaction.getUserBean();
            if (userBean != null) {
                //存在则调用服务器登录程序
                String regname = userBean.getRegname();
                String password = userBean.getPassword();
                String which_class = userBean.getWhich_class();
                // Both fields are trimmed first, so a password made only of spaces also sends the
                // user to the login screen.
                if (StringHelper.toTrim(regname).equals("") || StringHelper.toTrim(password).equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity1.class);
                    startActivity(intent);
                    finish();
                } else {
                    //获取缓存用户数据
                    UserService userService = new UserService(this);
                    // When the local SQLite copy of this user exists, it replaces the in-memory
                    // login params before logging in. The offline and failed-login paths then
                    // continue with the cached data.
                    User user = userService.getUser(userBean.getId());//获取到缓存
                    if (user != null) {
                        appliaction.updateLoginParams(user);
                    }
                    //判断网络
                    if (NetUtils.isNetworkAvailable(this)) {
                        Locallogin(regname, password, which_class);
                    } else {
                        appliaction.setExit(false);//设置全局变量为false;没有退出
                        toActActivity(which_class);
                        finish();
                    }
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity1.class);
                startActivity(intent);
                finish();
            }

        } else {
            Intent intent = new Intent();
            intent.setClass(this, GuideActivity.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Sends the stored credentials by GET with login_type 1 and a 20 s timeout. Status 510, 511
     * and 512 are forwarded to the login screen unchanged. Status 200 with data stores the user
     * and routes on. Any other outcome goes to the login screen with code 510. A transport failure
     * is treated like being offline.
     */
    private void Locallogin(String regname, final String password, final String which_class) {
        mAbHttpUtil = AbHttpUtil.getInstance(WelcomeActivity.this);
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("regname", regname + "");
        params.put("password", password + "");
        params.put("login_type", 1);
        mAbHttpUtil.get("https://www.app.example:10060/V2/login/login_login", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // Only content accepted by OnSucessParamTool.onSucessResultDEC is AES-decrypted
                // with SEND_KEY and parsed as UserReturn; anything else falls through to the 510
                // login path.
                if (OnSucessParamTool.onSucessResultDEC(WelcomeActivity.this, content)) {
                    //解密
                    String decrypt = AESCryptos.aesDecrypt(content, AESCryptos.SEND_KEY);
                    UserReturn mUserData = GsonUtils.fromJson(decrypt, UserReturn.class);
                    if (mUserData != null) {
                        String status = mUserData.getStatus();
                        String message = mUserData.getMessage();
                        // Each of these three codes is passed to LoginActivity1 together with the
                        // server's own message, so that screen can show it.
                        if (StringHelper.toTrim(status).equals("510")) {
                            jumpLogin("510", message);
                        } else if (StringHelper.toTrim(status).equals("511")) {
                            jumpLogin("511", message);
                        } else if (StringHelper.toTrim(status).equals("512")) {
                            jumpLogin("512", message);
                        } else if (StringHelper.toTrim(status).equals("200")) {
                            User userBean = mUserData.getData();
                            // On success, the user is written to the application, shared
                            // preferences (teacher flag, cell, usertype, raw decrypted JSON) and
                            // SQLite before any navigation happens.
                            if (userBean != null) {
                                //存内存里面了
                                appliaction.updateLoginParams(userBean);//全局变量获取
                                appliaction.setUserBean(userBean);
                                //保存数据
                                if (userBean.getWhetherClassTeacher_() != null) {
                                    // The null check above matters because assigning a null
                                    // Boolean to a primitive boolean would throw a
                                    // NullPointerException.
                                    boolean whetherClassTeacher_ = userBean.getWhetherClassTeacher_();

                                    AbSharedUtil.putBoolean(WelcomeActivity.this.getApplicationContext(), "teacher", whetherClassTeacher_);
                                }
                                if (userBean.getCell() != null) {
                                    String cell = userBean.getCell();
                                    AbSharedUtil.putString(WelcomeActivity.this.getApplicationContext(), "cell", cell);
                                }
                                AbSharedUtil.putInt(WelcomeActivity.this.getApplicationContext(), "usertype", userBean.getUsertype());
                                saveUserData(userBean);

                                // 1000 * 20 = 20000 ms, the same value as the login request
                                // timeout.
                                appliaction.setNum(1000 * 20);//超时时间设置
                                //设置cookie
                                appliaction.savecookice(userBean.getToken_());
                                // The complete decrypted login response is kept under this key,
                                // not just the user object.
                                AbSharedUtil.putString(WelcomeActivity.this.getApplicationContext(), "youngTalentPermission", decrypt);
                                // Usertype 2 goes to OutMainActivity with extra name=0. Other
                                // users pass through the password-reset check and then the
                                // interest-selection check.
                                if (userBean.getUsertype() == 2) {
                                    Intent intent = new Intent();
                                    intent.setClass(WelcomeActivity.this, OutMainActivity.class);
                                    intent.putExtra("name", 0);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // Only a value of 1 forces the password screen, opened with
                                    // flag "1".
                                    if (NumberHelper.getNull(userBean.getIs_update_password()) == 1) {//重置密码
                                        Intent intent = new Intent(WelcomeActivity.this, PersonalSettingPasswordActivity.class);
                                        intent.putExtra("flag", "1");
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // Users who have already completed interest selection go
                                        // to ActActivity; the others are sent to choose interests
                                        // first.
                                        if ((boolean) SPUtils.get(WelcomeActivity.this, "SP_INTEREST_KOWNLEGE", false)) {
                                            //跳转活动页
                                            appliaction.setExit(false);//设置全局变量为false;没有退出
                                            if (NumberHelper.getNull(userBean.getIs_update_password()) == 1) {//重置密码
                                                Intent intent = new Intent(WelcomeActivity.this, PersonalSettingPasswordActivity.class);
                                                intent.putExtra("flag", "1");
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                Intent intent = new Intent(WelcomeActivity.this, ActActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }

                                        } else {
                                            //跳转兴趣知识
                                            IsIntestIng = true;
                                            Intent intent = new Intent();
                                            intent.setClass(WelcomeActivity.this, SelectInterestKownlegeActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                }
                            } else {
                                jumpLogin("510", "登录失败");
                            }
                        } else {
                            jumpLogin("510", "登录失败");
                        }
                    } else {
                        jumpLogin("510", "登录失败");
                    }

                } else {
                    jumpLogin("510", "登录失败");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A network failure does not block entry: the user continues to ActActivity with
                // the cached login params loaded in redirectTo.
                appliaction.setExit(false);//设置全局变量为false;没有退出
                toActActivity(which_class);
                finish();
            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * Opens the password screen with flag "1". Unlike jumpLogin, it does not finish the welcome
     * screen.
     */
    private void toUpdatePassword(String flag) {
        Intent intent = new Intent(this, PersonalSettingPasswordActivity.class);
        intent.putExtra("flag", "1");
        startActivity(intent);
    }

    /**
     * Only starts ActActivity; the callers call finish() themselves afterwards.
     */
    private void toActActivity(String which_class) {
        //跳转活动页
        Intent intent = new Intent(this, ActActivity.class);
        startActivity(intent);
    }

    /**
     * 登录操作
     *
     * @param status      状态值
     * @param description 描述
     */
    private void jumpLogin(String status, String description) {
        //跳转登录页
        Intent intent = new Intent(this, LoginActivity1.class);
        intent.putExtra("code", status);
        intent.putExtra("msg", description);
        startActivity(intent);
        finish();
    }

    /**
     * 保存数据库
     */
    public void saveUserData(User user) {
        if (user != null) {
            UserService userService = new UserService(this);

            User user1 = userService.getUser(user.getId());
            if (user1 != null) {
                deleteUserData(user);

            } else {
                insertUserData(user);
            }
        }
    }

    /**
     * 删除用户
     *
     * @param user
     */
    public void deleteUserData(final User user) {
        // 每次更新清空上条数据
        mAbSqliteStorage = AbSqliteStorage.getInstance(this);
        AbStorageQuery mAbStorageQueryDelete = new AbStorageQuery();
        mAbStorageQueryDelete.equals("id", user.getId());
        // Deletion is asynchronous. If it fails, a toast shows the error, no insert follows, and
        // the old row stays.
        mAbSqliteStorage.deleteData(mAbStorageQueryDelete, mUserDao,
                new AbSqliteStorageListener.AbDataDeleteListener() {

                    @Override
                    public void onSuccess(int rowId) {
                        insertUserData(user);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        AbToastUtil.showToast(WelcomeActivity.this, errorMessage);
                    }
                });
    }

    /**
     * 插入用户
     */
    public void insertUserData(final User user) {
        mAbSqliteStorage = AbSqliteStorage.getInstance(this);
        // If the insert fails, the error is shown and this activity is finished.
        mAbSqliteStorage.insertData(user, mUserDao,
                new AbSqliteStorageListener.AbDataInsertListener() {
                    @Override
                    public void onSuccess(long rowId) {
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        AbToastUtil.showToast(WelcomeActivity.this, error);
                        finish();
                    }
                });
    }

    /**
     * 获取当前的版本信息
     */
    Runnable networkTask = new Runnable() {

        @Override
        public void run() {
            // 在这里进行 http request.网络请求相关操作
            checkUpdate();
        }
    };


    /**
     * 检查app更新
     */
    protected void checkUpdate() {
        // Exactly one Message is sent on each path, and handler.what carries the result: 1 up to
        // date, 2 newer version, 3 request failed, 4 version info unavailable.
        Message msg = new Message();
        try {
            URL url = new URL("http://www.app.example:10050/version.xml");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {

            // Only the connect timeout is set to 5000 ms; the read has no timeout set here.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200) {

                InputStream is = conn.getInputStream();
                try {
                // The stream is closed in finally even when XML parsing throws. The exception then
                // reaches the outer catch and becomes code 3.
                info = XMLParserUtil.getUpdateInfo(is);
                } finally {
                    is.close();
                }
                PackageInfo packageInfo = getVersionName();


                if (info != null && packageInfo != null) {

                    int versionCode = packageInfo.versionCode;

                    // The remote islogout value is saved before the versions are compared, so it
                    // is stored whether or not an update exists.
                    AbSharedUtil.putInt(WelcomeActivity.this, "islogout", info.getIslogout());
                    // Compares integer version codes. For example, local 12 against remote 13
                    // sends code 2, while 13 against 13 sends code 1.
                    if (versionCode < info.getVersionCode()) {
                        msg.what = 2;
                        msg.obj = info.getDisplayMessage();
                        // arg1 carries the server's forced-update value; the handler shows a
                        // cancel button only when it is 0.
                        msg.arg1 = info.getIs_update();//是否强制更新
                        handler.sendMessage(msg);
                    } else {
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                } else {
                    msg.what = 4;
                    handler.sendMessage(msg);
                }

            } else {
                // Any HTTP status other than 200 counts as a request failure.
                msg.what = 3;
                handler.sendMessage(msg);
            }

            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // Malformed URLs, timeouts and parse errors all map to code 3, which still lets the
            // handler continue to redirectTo.
            msg.what = 3;
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    // 显示策略(第一次安装启动软件时显示)
    private void showpolicy() {
        String xy1 = "我们非常重视您的个人信息和隐私保护，为了更好的保障您的个人权益，在使用我们的产品前，请你务必审慎阅读、充分理解《隐私协议》和《用户协议》各条款。我们会按照上述政策收集、存储、保护和使用您的个人信息。\n";
        String xy2 = "若您同意，请点击“同意”开始接受我们的服务。";
        SpannableStringBuilder builder = new SpannableStringBuilder(xy1 + xy2);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0090FF"));

        // 《隐私协议》和《用户协议》可点击
        builder.setSpan(new TextClick(), 55, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new TextClicks(), 62, 68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        CustomDialog.Builder builder1 = new CustomDialog.Builder(WelcomeActivity.this);
        builder1.setTitle("隐私协议");
        builder1.setMessage(builder); //设置内容
        builder1.setcolor(1);
        builder1.setCancelAbleOut(false);
        // 同意按钮
        builder1.setPositiveButton("同意",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // SP_POLICY_ACTIVITY is written through SPUtils and controls whether the
                        // dialog appears again on the next launch.
                        SPUtils.put(WelcomeActivity.this, "SP_POLICY_ACTIVITY", true);
                        PackageManager pkgManager = getPackageManager();
                        boolean sdCardWritePermission =
                                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
                        boolean phoneSatePermission =
                                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
                        // 初始化友盟
                        UMConfigure.init(mcontext,Constant.UMENG_APPKEY,"longdianapp",UMConfigure.DEVICE_TYPE_PHONE,"");
                        AbSharedUtil.putBoolean(mcontext, "ispolicy", true);
                        // Routing starts straight away, without the update check; the next launch
                        // will run it.
                        redirectTo();
                        dialog.dismiss();
                    }
                });
        // 拒绝按钮
        builder1.setNegativeButton("拒绝",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CustomDialog.Builder builder1 = new CustomDialog.Builder(WelcomeActivity.this);
                        builder1.setMessage("求知云课堂将严格按照上述政策为您提供服务，如您不同意我们的协议，将无法继续使用我们的产品");
                        builder1.setcolor(1);
                        builder1.setCancelAbleOut(false);

                        // 重新显示协议
                        builder1.setPositiveButton("我知道了",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        showpolicy();

                                    }
                                });

                        // 退出按钮
                        builder1.setNegativeButton("继续退出",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });

                        builder1.create().show();
                    }
                });

        builder1.create().show();
    }


    /**
     * The no-argument Handler binds to the thread that creates it. This field is initialized while
     * the activity is constructed on the main thread, so the dialogs below run on the UI thread.
     */
    Handler handler = new Handler() {
        /**
         * @Description: 重写消息处理函数
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 1, 3 and 4 all continue to redirectTo; only code 2 stops to show the update
            // dialog.
            switch (msg.what) {
                case 1:
                    redirectTo();
                    break;
                case 2:


                    String msgs = "";
                    // A null or empty display message leaves the dialog text as an empty string.
                    if (!StringUtils.isEmpty((String) msg.obj)) {
                        msgs = (String) msg.obj;
                    }
                    CustomDialog.Builder builder = new CustomDialog.Builder(WelcomeActivity.this);
                    builder.setTitle("发现新版本");
                    builder.setMessage(msgs);
                    builder.setCancelAbleOut(false);
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //开始更新
                                    updateApk();
                                    dialog.dismiss();
                                }
                            });
                    //如果是强制更新.只显示确定按钮
                    //arg1//1为强制更新  0 为非强制
                    if (msg.arg1 == 0) {
                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();

                                        // 进入主界面
                                        redirectTo();
                                    }
                                });
                    }
                    builder.create().show();
                    break;
                case 3:
                    redirectTo();

                    break;
                case 4:

                    redirectTo();
                    break;
            }
        }


        // On Wi-Fi, the download URL opens in an external viewer and this screen finishes.
        // Otherwise the user is asked first: confirming opens the URL but leaves this screen open,
        // and cancelling closes it.
        private void updateApk() {
            if (!NetworkUtil.isWIFIActivate(WelcomeActivity.this)) {
                //存在非wifi状态下 更新
                CustomDialog.Builder builder = new CustomDialog.Builder(WelcomeActivity.this);
                builder.setTitle("发现新版本");
                builder.setMessage("您当前处于非wifi网络环境下，确定更新吗？");
                builder.setCancelAbleOut(false);
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //开始更新
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                // info is non-null here, because checkUpdate sends code 2 only
                                // after it checks info for null.
                                intent.setData(Uri.parse(info.getDownloadURL()));
                                startActivity(intent);


                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();

                            }
                        });


                builder.create().show();

            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(info.getDownloadURL()));
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Clickable span for the privacy agreement. It opens PublicWebView with a title and the page
     * address in extra "xml_url".
     */
    class TextClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {

            if (widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
            }
            Intent intent = new Intent(WelcomeActivity.this, PublicWebView.class);
            intent.putExtra("title", "隐私协议");
            intent.putExtra("xml_url", "http://www.app.example:10050/ldpage/PrivacyPolicy.html");
            WelcomeActivity.this.startActivity(intent);

        }

        @Override
        public void updateDrawState(TextPaint ds) {

            // Link text is drawn red and underlined, and its shadow is cleared.
            ds.setColor(mcontext.getResources().getColor(R.color.red));//设置字体颜色
            ds.setUnderlineText(true);//显示下划线
            ds.clearShadowLayer();
        }
    }

    /**
     * Same behavior as TextClick, but for the user agreement page.
     */
    class TextClicks extends ClickableSpan {

        @Override
        public void onClick(View widget) {

            if (widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
            }
            Intent intent = new Intent(WelcomeActivity.this, PublicWebView.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("xml_url", "http://www.app.example:10050/ldpage/UserProtocol.html");
            WelcomeActivity.this.startActivity(intent);

        }

        @Override
        public void updateDrawState(TextPaint ds) {

            ds.setColor(mcontext.getResources().getColor(R.color.red));//设置字体颜色
            ds.setUnderlineText(true);//显示下划线
            ds.clearShadowLayer();
        }
    }

    /**
     * Returns this package's PackageInfo rather than a name. On failure it returns null, and
     * checkUpdate then sends code 4.
     */
    private PackageInfo getVersionName() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return packInfo;

    }


    /**
     * Fetches the current activity record and keeps at most one copy in the local store. A literal
     * "false" reply clears it. A record with a different id replaces the stored one, and the same
     * id leaves it untouched. Request failures are ignored.
     */
    private void checkActData() {

        if (httpClient == null) {
            httpClient = new AbHttpClient(WelcomeActivity.this);
        }
        //设置连接超时，和响应超时
        httpClient.setTimeout(1000 * 20);
        httpClient.get("https://www.app.example:10060/V2/act/act_queryActInfo", null, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // actService is created in onStart, before onSuccess can use it.
                actService = new ActService(WelcomeActivity.this);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(WelcomeActivity.this, content)) {
                    if ("false".equals(content)) {
                        actService.delActInfo();
                    } else {
                        ActBean actBean = GsonUtils.fromJson(content, ActBean.class);
                        if (actBean != null) {
                            //存库
                            //检测库
                            ActBean actBeans = actService.getActInfo();//本地
                            if (actBeans != null) {
                                //说明本地存在数据,但是不是同一条.
                                if (!actBeans.getId().equals(StringHelper.toTrim(actBean.getId()))) {
                                    actService.delActInfo();
                                    actService.AddActInfo(actBean);
                                }
                                //同一条的话，不操作
                            } else {
                                //添加数据
                                actService.AddActInfo(actBean);
                            }

                        }
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Storage is released before the activity is finished. Each navigation path reaches this
     * override, so the release happens when the screen closes.
     */
    @Override
    public void finish() {
        mAbSqliteStorage.release();
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics sessions are reported only after the privacy policy has been accepted, which
        // is the same condition under which Umeng was initialized.
        if (AbSharedUtil.getBoolean(this, "ispolicy", false)) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AbSharedUtil.getBoolean(this, "ispolicy", false)) {
            MobclickAgent.onPause(this);
        }
    }

}
