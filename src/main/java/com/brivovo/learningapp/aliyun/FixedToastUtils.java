/*
 * Shows short messages through one shared Toast: the first call creates it, and later calls change
 * its text and show it again.
 */
package com.brivovo.learningapp.aliyun;

import android.content.Context;
import android.widget.Toast;

/**
 * 单例 Toast：连续提示时替换上一条的文字，不会排队叠加。
 */
public class FixedToastUtils {

    private static Toast mToast;

    public static void show(Context context, String message) {
        if (context == null) {
            return;
        }
        if (mToast == null) {
            // Built from the application context, since the toast is kept in a static field across
            // screens.
            mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getResources().getString(resId));
    }
}
