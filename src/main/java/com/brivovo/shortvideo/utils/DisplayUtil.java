package com.brivovo.shortvideo.utils;

import android.content.Context;

/**
 * Unit conversion of the short-video screens.
 */
public class DisplayUtil {

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
