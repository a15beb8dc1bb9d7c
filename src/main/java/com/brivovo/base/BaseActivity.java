/*
 * Base screen that fixes window setup, parameter intake, keyboard handling and font scale for
 * subclasses, then hands control to their hooks. In onCreate it applies the full-screen,
 * status-bar and orientation flags and inflates getLayoutId(). It then feeds saved state or intent
 * extras to initParam, registers the activity with CacheActivity, and finally calls initView and
 * then initData. attachBaseContext pins the font scale before any of this runs. The three flag
 * setters are read only inside onCreate, so a subclass must call them before super.onCreate.
 * Helper methods wrap activity launches, showing and hiding the keyboard, a stored user id and one
 * reusable dialog.
 */
package com.brivovo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ab.global.AbAppConfig;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.view.CustomDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.CacheActivity;

public abstract class BaseActivity extends Activity {

    /**
     * Read once in onCreate: true requests landscape and false, the default, requests portrait, so
     * no setting leaves the orientation free.
     */
    private boolean isAllowScreenRoate = false;
    private boolean mAllowFullScreen = false;
    private boolean isSetStatusBar = false;

    /**
     * Set only by createDialog; showDialog and dissDialog both act on this one instance.
     */
    private CustomDialog dialog;

    /*****************************
     * 需要继承或实现自定义的方法
     *************************/
    /** 获取界面 */
    protected abstract int getLayoutId();

    /** 初始化参数 */
    protected void initParam(Bundle params) {

    }

    /** 初始化控件 */
    public abstract void initView();

    /** 初始化控件数据 */
    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and the no-title feature are requested before setContentView, which
        // requestWindowFeature needs in order to take effect.
        if (mAllowFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(getLayoutId());

        // 界面参数传递
        if (savedInstanceState != null) {
            // Saved state takes priority, so a recreated activity re-reads its saved values
            // instead of the original intent extras; if neither exists, initParam is not called.
            initParam(savedInstanceState);
        } else if (getIntent() != null && getIntent().getExtras() != null) {
            initParam(getIntent().getExtras());
        }

        // 状态栏
        if (isSetStatusBar)
            steepStatusBar();

        // 横竖屏
        if (isAllowScreenRoate) {
            // 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // 竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The activity is registered before the subclass hooks run.
        CacheActivity.addActivity(this);

        // initView runs before initData, so data loading can rely on the views that initView set
        // up.
        initView();
        initData();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // An override configuration can still be applied here; once resources have been accessed,
        // applyOverrideConfiguration throws.
        super.attachBaseContext(newBase);
        //对默认上下文进行Resources的配置
        overrideFontScale(newBase);
    }

    public void toast(Context context, String text) {
        // Text toasts go through AbToastUtil, while the resource-id overload builds a short Toast
        // directly.
        AbToastUtil.showToast(context, text);
    }

    public void toast(Context context, int strId) {
        Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
    }

    public void startNewActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * The caller's intent is changed in place: its component becomes cls, and its extras and flags
     * are kept.
     */
    public void startNewActivity(Class<?> cls, Intent intent) {
        intent.setClass(this, cls);
        startActivity(intent);
    }

    public void startNewActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 隐藏输入法
     */
    public void hideSoftInput() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to close the keyboard against, so nothing
        // happens.
        if (this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(BaseActivity.this.getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so the keyboard closes as soon as a touch starts outside
        // the focused EditText. The event is still passed on, so the tapped view reacts normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        // Other actions go to the window first, and onTouchEvent gets them only if no view
        // consumed them, which matches the default Activity dispatch.
        return onTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * rectangle. Example: an EditText at (100, 200) sized 300×50 covers x 100–400 and y 200–250,
     * so a touch at (150, 220) returns false and one at (150, 300) returns true. The comparisons
     * are strict, so a touch exactly on an edge counts as outside. A null or non-EditText focus
     * returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean isOutsite = false;
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                isOutsite = false;
            } else {
                isOutsite = true;
            }
        }
        return isOutsite;
    }

    /**
     * 显示输入法
     */
    public void showInputMethod() {
        // The keyboard needs a focused view to target; without one it is not shown.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this.getCurrentFocus(), 0);
        }
    }

    private boolean doubleClick() {
        long lastClickTime = 0;

        long currentTime = System.currentTimeMillis();

        long timeD = currentTime - lastClickTime;

        if (timeD <= 1000) {
            return false;
        }

        currentTime = System.currentTimeMillis();
        return true;
    }

    /**
     * 传递参数启动界面
     */
    public void startActivity(Class<? extends BaseActivity> tarActivity, Bundle params) {
        // Restricted to BaseActivity subclasses; a null params starts the target without extras.
        Intent intent = new Intent();
        intent.setClass(this, tarActivity);
        if (params != null) {
            intent.putExtras(params);
        }
        startActivity(intent);
    }

    /**
     * 启动界面
     */
    public void startActivity(Class<? extends BaseActivity> tarActivity) {
        // Delegates with null params, so no extras are attached.
        startActivity(tarActivity, null);
    }

    /**
     * 传递参数启动界面
     */
    public void startActivityForResult(Class<? extends BaseActivity> tarActivity,
                                       Bundle params,
                                       int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, tarActivity);
        if (params != null) {
            intent.putExtras(params);
        }
        // The result comes back to onActivityResult with this requestCode.
        startActivityForResult(intent, requestCode);
    }
    /**
     * 页面是否全屏显示
     */
    public void setFullScreen(boolean allow) {
        // Read only in onCreate, so calling this later has no effect on the current window.
        mAllowFullScreen = allow;
    }

    /**
     * 页面是否设置状态栏
     */
    public void setStatusBar(boolean allow) {
        isSetStatusBar = allow;
    }

    /**
     * 设置状态栏透明
     **/
    private void steepStatusBar() {
        Window window = getWindow();
        // Both the status bar and the navigation bar become translucent, so the layout draws
        // behind them.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * 页面是否横屏显示
     */
    public void setScreenRoate(boolean canRoate) {
        isAllowScreenRoate = canRoate;
    }

    /**
     * 获取用户UID
     */
    public String getUid() {
        // Reads the preference file named by AbAppConfig.SHARED_PATH and returns null when no user
        // id has been stored.
        SharedPreferences sp = getSharedPreferences(AbAppConfig.SHARED_PATH,
                MODE_PRIVATE);
        String uid = sp.getString("SP_USER_ID", null);
        return uid;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly, and the default key handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showDialog() {
        // Does nothing until createDialog has been called, and does not show a dialog that is
        // already showing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void createDialog() {
        // Each call creates a new dialog and replaces the stored reference.
        dialog = new CustomDialog(this, R.style.CustomDialog);
    }


    public void dissDialog() {
        // Requires createDialog to have run first.
        dialog.dismiss();
    }


    /**
     * 固定APP内字体缩放为1.0，不随系统字体大小变化
     */
    private void overrideFontScale(Context context) {
        // A null context leaves the system font scale in effect.
        if (context==null) {
            return;
        }

        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // A copy of the context's configuration is changed, and then applied as the override.
        configuration.fontScale = 1.0f;
        // A fontScale of 1.0 makes scaled text sizes ignore the system font size setting.
        applyOverrideConfiguration(configuration);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
