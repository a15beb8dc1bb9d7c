/*
 * Base for activities whose layout is declared with @ContentView. onCreate registers the activity
 * with CacheActivity, sets the layout through InjectManager, binds ButterKnife views, then calls
 * initData and the subclass's initView, in that order. attachBaseContext fixes the font scale at
 * 1.0 so sp text ignores the system font-size setting. A touch outside a focused EditText hides
 * the soft keyboard, and onDestroy removes the activity from CacheActivity and unbinds the views.
 */
package com.brivovo.learningapp.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brivovo.learningapp.aliyun.FixedToastUtils;
import com.brivovo.player.utils.DeviceInfo;
import com.velrovik.ldzp.global.CacheActivity;

public abstract class BaseActivity extends Activity {
    protected Context mContext;
    protected Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        overrideFontScale(newBase);
    }

    //字体不受系统字号设置影响
    private void overrideFontScale(Context context) {
        if (context == null) {
            return;
        }
        // The override is applied in attachBaseContext, before anything reads resources, because
        // applyOverrideConfiguration throws once resources exist; the copied configuration keeps
        // every other setting.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1.0f;
        applyOverrideConfiguration(configuration);
    }

    /**
     * 方便重写  初始化参数
     *
     * @param savedInstanceState
     */
    protected void init(Bundle savedInstanceState) {
        CacheActivity.addActivity(this);   //添加的当前创建的activity的栈顶中
        // The layout is set from @ContentView before ButterKnife.bind, since binding looks up
        // views in that content view; a class without the annotation throws here.
        InjectManager.inject(this); //布局的注入者
        unbinder = ButterKnife.bind(this);
        // initData runs before initView, so mContext is already set when a subclass builds its
        // views; an initData override that skips super leaves mContext null.
        initData();
        initView(savedInstanceState);
    }

    /**
     * 初始化container，在这里需要赋值{@link com.brivovo.learningapp.activity.base.BaseActivity#mContext}
     */
    protected void initData() {
        mContext = this;
    }

    /**
     * 初始化获取intent,数据，获取view对象，设置事件
     *
     * @param savedInstanceState
     */
    protected abstract void initView(Bundle savedInstanceState);

    public void showToast(String msg) {
        FixedToastUtils.show(this, msg);
    }

    public void showToast(int msg) {
        FixedToastUtils.show(this, msg);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (v == null || v == null) {
                return super.dispatchTouchEvent(event);
            }

            try {
                // 判断，如果不是EditText，则不执行
                if (v instanceof EditText) {
                    // The field's bounds are its position in the window plus its size. For
                    // example, a field at (20, 100) that is 300 by 50 spans 20 to 320 across and
                    // 100 to 150 down, so a press at raw x 400 hides the keyboard.
                    int[] leftTop = {0, 0};
                    //获取输入框当前的location位置
                    v.getLocationInWindow(leftTop);
                    int left = leftTop[0];
                    int top = leftTop[1];
                    int right = left + v.getWidth();
                    int bottom = top + v.getHeight();
                    // 判断焦点位置坐标是否在空间内，如果位置在控件外，则隐藏键盘
                    if (event.getRawX() < left || event.getRawX() > right
                            || event.getY() < top || event.getRawY() > bottom) {
                        IBinder token = v.getWindowToken();
                        InputMethodManager iMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // 隐藏软键盘
                        iMM.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            } catch (Exception e) {
                // An exception while measuring or hiding is printed and swallowed, so the touch is
                // still dispatched below.
                e.printStackTrace();
            }
        }
        // 必不可少 否则所以的传递事件都会被中断
        return super.dispatchTouchEvent(event);
    }

    public void hideKeyboard() {
        DeviceInfo.hideSoftInput(this, getCurrentFocus());
    }

    public void startNewActivity(Class<?> clzz) {
        startActivity(new Intent(this, clzz));
    }

    /**
     * The caller's Intent keeps its extras and flags, but its target is replaced with clzz.
     */
    public void startNewActivity(Class<?> clzz, Intent intent) {
        intent.setClass(this, clzz);
        startActivity(intent);
    }

    /**
     * 使用Bundle传递java 基本数据类型
     *
     * @param clzz
     * @param paramsPackage
     */
    public void startNewActivity(Class<?> clzz, Bundle paramsPackage) {
        Intent intent = new Intent();
        intent.setClass(this, clzz);
        // A null Bundle is allowed and starts the activity with no extras.
        if (paramsPackage != null) {
            intent.putExtras(paramsPackage);
        }
        startActivity(intent);
    }

    public void startNewActivityForResult(Class<?> clzz, Bundle paramsPackage, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, clzz);
        if (paramsPackage != null) {
            intent.putExtras(paramsPackage);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        CacheActivity.finishSingleActivity(this);
        super.onDestroy();
        // unbinder is null when init did not reach ButterKnife.bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
