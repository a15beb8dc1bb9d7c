/*
 * Reads the @ContentView annotation on an activity, fragment or adapter class to get its layout
 * id. For an activity the id is applied with setContentView unless it is -2; fragments and
 * adapters get the id back and set up their own views. A missing annotation throws
 * NullPointerException and the default -1 throws RuntimeException, both after logging a tag that
 * names the class. ContentView is not marked @Inherited, so getAnnotation ignores superclasses and
 * each concrete class needs its own @ContentView.
 */
package com.brivovo.learningapp.activity.base;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.velrovik.ldzp.R;
import com.vise.log.ViseLog;

/**
 * <p>类描述：采用注解的方式，布局的注入者 </p>
 * <p>备注说明：注解的方式</p>
 */
public class InjectManager {
    /**
     * <p>类描述：Activity注入 </p>
     * <p>备注说明：
     *
     * @param activity：组件
     *                 </p>
     */
    public static void inject(Activity activity) {
        injectLayout(activity);
    }

    /**
     * <p>类描述：Fragment注入 </p>
     * <p>备注说明：
     *
     * @param fragment：组件
     *                      </p>
     **/
    public static int inject(Fragment fragment) {
        return injectLayout(fragment);
    }

    /**
     * 适配器注入
     *
     * @return 布局id
     */
    public static int inject(FastBaseAdapter adapter) {
        return injectLayout(adapter);
    }

    private static void injectLayout(Activity activity) {
        int contentLayoutId = -1;
        Class<? extends Activity> clazz = activity.getClass();
        ContentView contentView = clazz.getAnnotation(ContentView.class);
        if (contentView == null) {
            log(clazz);
            throw new NullPointerException(getClassName(clazz) + activity.getString(R.string.content_view_empty_activity));
        } else {
            contentLayoutId = contentView.value();
            // -1 is ResId.DEFAULT_VALUE, the annotation's default, so an @ContentView given no
            // value is rejected.
            if (contentLayoutId == -1) {
                log(clazz);
                throw new RuntimeException(getClassName(clazz) + activity.getString(R.string.layout_id_error_activity));
            }
            // With -2, the activity's content view is left untouched here.
            if (contentLayoutId != -2) {
                activity.setContentView(contentLayoutId);
            }
        }
    }

    private static int injectLayout(Fragment fragment) {
        int contentLayoutId = -1;
        Class<? extends Fragment> clazz = fragment.getClass();
        ContentView contentView = clazz.getAnnotation(ContentView.class);
        if (contentView == null) {
            log(clazz);
            throw new NullPointerException(getClassName(clazz) + fragment.getString(R.string.content_view_empty_activity));
        } else {
            contentLayoutId = contentView.value();
            if (contentLayoutId == -1) {
                log(clazz);
                throw new RuntimeException(getClassName(clazz) + fragment.getString(R.string.layout_id_error_fragment));
            }
        }
        // Unlike the activity case, -2 is returned unchanged to the fragment.
        return contentLayoutId;
    }

    private static int injectLayout(FastBaseAdapter adapter) {
        int contentLayoutId = -1;
        Class<? extends FastBaseAdapter> clazz = adapter.getClass();
        ContentView contentView = clazz.getAnnotation(ContentView.class);
        if (contentView == null) {
            log(clazz);
            ViseLog.e(R.string.layout_id_error_activity);
            throw new NullPointerException(getClassName(clazz));
        } else {
            contentLayoutId = contentView.value();
            if (contentLayoutId == -1) {
                log(clazz);
                ViseLog.e(R.string.layout_id_error_activity);
                throw new RuntimeException(getClassName(clazz));
            }
        }
        return contentLayoutId;
    }

    private static void log(Class<?> clazz) {
        // 拼接一个 Error Activity(xxxActivity.java:1) 这样的格式
        // 目的是：我们点击控制台快速定位到出错的Activity
        StringBuilder builder = new StringBuilder().append("Error ").append("Activity").append("(").append(getClassName(clazz))
                .append(".java").append(":1").append(")");
        Log.d(builder.toString(), "\t");
    }

    private static String getClassName(Class clazz) {
        String className = clazz.getName();
        // The simple name is cut at the first $, so com.app.Main$Inner and com.app.Main both give
        // Main, and an inner or anonymous class reports its outer class.
        if (className.contains("$")) {
            className = className.substring(className.lastIndexOf(".") + 1, className.indexOf("$"));
        } else {
            className = className.substring(className.lastIndexOf(".") + 1, className.length());
        }
        return className;
    }
}
