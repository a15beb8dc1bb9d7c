package com.velrovik.ldzp.global;

import android.app.Activity;

import com.velrovik.common.CommonData;

/**
 * Activity 缓存：基础 Activity 创建时加入，销毁时移出。
 * The list and its rules are CommonData's (CommonData.activityAllList); this class only offers
 * them under the static names the activities call.
 */
public class CacheActivity {

    public static void addActivity(Activity activity) {
        CommonData.addActivity(activity);
    }

    public static void finishSingleActivity(Activity activity) {
        new CommonData().finishSingleActivity(activity);
    }

    public static void finishSingleActivityByClass(Class<?> cls) {
        new CommonData().finishSingleActivityByClass(cls);
    }
}
