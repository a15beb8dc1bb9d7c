/*
 * Hosts four tab fragments under a bottom RadioGroup and swaps them by hiding every created one,
 * then showing or adding the chosen one in a single transaction. onCreate rebinds fragments
 * restored by the fragment manager, registers with RxBus, stops the music service when its player
 * exists, makes the status bar translucent and checks the first tab. Each tab change also sets the
 * status bar icon shade, and the first two tabs post a bus event with code 30002 before switching.
 * The activity pins font scale to 1.0 before resources load, hides the soft keyboard on taps
 * outside a focused EditText and consumes the first back key press.
 */
package com.brivovo.learningapp.activity.dingxi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.brivovo.learningapp.activity.dingxi.fragment.DingXiAllClassFragment;
import com.brivovo.learningapp.activity.dingxi.fragment.DingXiClassFragment;
import com.brivovo.learningapp.activity.dingxi.fragment.DingXiHomeFragment;
import com.brivovo.learningapp.activity.dingxi.fragment.DingXiMineFragment;
import com.brivovo.music.activity.MusicService;
import com.velrovik.ldzp.R;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;

/**
 * 首页
 */
public class DingXiHomeActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private FrameLayout mHomeContainer;
    private RadioGroup mHomeRadioButtonGroup;
    private RadioButton mHomeTabMain;
    private RadioButton mHomeTabClass;
    private RadioButton mHomeTabAllClass;
    private RadioButton mHomeTabPersonal;
    /**
     * Each tab fragment is created on its first selection and afterwards only hidden or shown, so
     * it is kept across tab switches. Null means the tab has not been created yet.
     */
    private DingXiHomeFragment dingXiHomeFragment;
    private DingXiClassFragment dingXiClassFragment;
    private DingXiAllClassFragment dingXiAllClassFragment;
    private DingXiMineFragment dingXiMineFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ding_xi_home);
        // After a restore the fragment manager has already re-added the fragments. Binding them to
        // these fields makes initFragment show the existing ones instead of adding a second copy
        // over them.
        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof DingXiHomeFragment) {
                    dingXiHomeFragment = (DingXiHomeFragment) f;
                } else if (f instanceof DingXiClassFragment) {
                    dingXiClassFragment = (DingXiClassFragment) f;
                } else if (f instanceof DingXiAllClassFragment) {
                    dingXiAllClassFragment = (DingXiAllClassFragment) f;
                } else if (f instanceof DingXiMineFragment) {
                    dingXiMineFragment = (DingXiMineFragment) f;
                }
            }
        }
        // This registration is paired with the unRegister in onDestroy.
        RxBus.get().register(this);
        // The player is a static field of the service, and a non-null value here causes the
        // service to be stopped before the home screen is shown.
        if (MusicService.mediaPlayer != null) {
            stopService(new Intent(this, MusicService.class));
        }

        // Lets the content draw behind the status bar, which is why the icon shade is set again on
        // every tab switch.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setLightStatusBar(this, true);
        initView();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // applyOverrideConfiguration only takes effect before the activity's resources are first
        // used, so it is applied here, when the base context is attached.
        overrideFontScale(base);
    }

    //去除系统字体大小设置的影响
    private void overrideFontScale(Context context) {
        // A copy of the configuration from base's resources gets fontScale 1.0, so the system font
        // size setting does not resize text here.
        if (context == null) {return;}
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1.0f;//1.0f是常规字体大小
        applyOverrideConfiguration(configuration);
    }

    /**
     * @param activity
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // The light status bar flag exists from API 23; on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            int ui = decor.getSystemUiVisibility();
            // isLight tells whether dark icons are already set, so the flag is changed only when
            // it differs from what is wanted.
            boolean isLight = (ui & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
            if (dark) {
                if (!isLight){
                    decor.setSystemUiVisibility(ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                if (isLight){
                    // XOR clears the flag here because isLight has just shown it is set. All other
                    // visibility bits are kept unchanged.
                    decor.setSystemUiVisibility(ui ^ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }

    }

    public void initView() {

        mHomeContainer = findViewById(R.id.home_container);
        mHomeRadioButtonGroup = findViewById(R.id.home_radio_button_group);
        mHomeTabMain = findViewById(R.id.home_tab_main);
        mHomeTabClass = findViewById(R.id.home_tab_class);
        mHomeTabAllClass = findViewById(R.id.home_tab_all_class);
        mHomeTabPersonal = findViewById(R.id.home_tab_personal);
        mHomeRadioButtonGroup.setOnCheckedChangeListener(this);
        // If this check fires onCheckedChanged, the initFragment(1) call that follows finds the
        // home fragment already set and only shows it again.
        mHomeTabMain.setChecked(true);
        initFragment(1);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The main and all-class tabs use dark status bar icons, while the class and personal tabs
        // use light ones. Only the first two tabs post the 30002 bus event, and they send it
        // before the fragment switch.
        switch (checkedId) {
            case R.id.home_tab_main:

                Entity musicEntity = new Entity();
                musicEntity.setMsg("nihao");
                RxBus.get().send(30002, musicEntity);
                initFragment(1);
                setLightStatusBar(DingXiHomeActivity.this,true);
                break;

            case R.id.home_tab_class:
                Entity categoryEntity = new Entity();
                categoryEntity.setMsg("nihao");
                RxBus.get().send(30002, categoryEntity);
                initFragment(2);
                setLightStatusBar(DingXiHomeActivity.this,false);
                break;

            case R.id.home_tab_all_class:
                initFragment(3);
                setLightStatusBar(DingXiHomeActivity.this,true);
                break;
            case R.id.home_tab_personal:
                initFragment(4);
                setLightStatusBar(DingXiHomeActivity.this,false);
                break;
        }

    }

    private void initFragment(int pager) {
        // Every switch hides all created fragments first and then adds or shows the chosen one,
        // all in one commit, so only the chosen tab is visible afterwards.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragment(ft);
        Fragment fg;
        // Pages 1 to 4 map to the home, class, all-class and mine fragments; any other value just
        // hides everything. New fragments are built with two empty arguments and added into
        // home_container.
        switch (pager) {
            case 1:
                if (dingXiHomeFragment == null) {
                    dingXiHomeFragment = DingXiHomeFragment.newInstance("", "");
                    ft.add(R.id.home_container, dingXiHomeFragment);
                } else {
                    fg = dingXiHomeFragment;
                    ft.show(fg);
                }
                break;
            case 2:
                if (dingXiClassFragment == null) {
                    dingXiClassFragment = DingXiClassFragment.newInstance("", "");
                    ft.add(R.id.home_container, dingXiClassFragment);
                } else {
                    fg = dingXiClassFragment;
                    ft.show(fg);
                }
                break;
            case 3:
                if (dingXiAllClassFragment == null) {
                    dingXiAllClassFragment = DingXiAllClassFragment.newInstance("", "");
                    ft.add(R.id.home_container, dingXiAllClassFragment);
                } else {
                    fg = dingXiAllClassFragment;
                    ft.show(fg);
                }
                break;
            case 4:
                if (dingXiMineFragment == null) {
                    dingXiMineFragment = DingXiMineFragment.newInstance("", "");
                    ft.add(R.id.home_container, dingXiMineFragment);
                } else {
                    fg = dingXiMineFragment;
                    ft.show(fg);
                }
                break;
            default:
                break;
        }
        ft.commit();
    }

    private void hideFragment(FragmentTransaction ft) {
        // Null checks skip tabs that have never been opened.
        if (dingXiHomeFragment != null) {
            ft.hide(dingXiHomeFragment);
        }
        if (dingXiClassFragment != null) {
            ft.hide(dingXiClassFragment);
        }
        if (dingXiAllClassFragment != null) {
            ft.hide(dingXiAllClassFragment);
        }
        if (dingXiMineFragment != null) {
            ft.hide(dingXiMineFragment);
        }
    }


    /**
     * 点击输入框以外的区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event of a gesture decides about the keyboard, and that event still goes
        // on to the normal dispatch afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hiding the keyboard and clearing focus both happen only once the input manager
                // has been obtained.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Other events go to the window first and then to onTouchEvent, the same steps the base
        // dispatch takes for events other than down.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside it.
        // Any other focused view, or none, keeps the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are strict, so a tap exactly on an edge counts as outside. With the field at
            // left 100 and top 200 and a size of 300 by 50, right is 400 and bottom is 250. A tap
            // at x 50, y 220 then returns true and hides the keyboard, while x 150, y 220 keeps
            // it.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unRegister(this);
        super.onDestroy();
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press with repeat count 0 is consumed and does nothing, so only held-key repeats
        // and other keys reach the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
