package com.velrovik.ldzp.utils;

import android.content.Context;

/**
 * 全局工具类
 */
public class GlobalUtils {

    /**
     * dp 转像素，四舍五入，例如密度 2.0 时 10dp 为 20px、0.5dp 为 1px。
     */
    public static int dipToPixel(Context context, double dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
