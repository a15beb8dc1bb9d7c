// Stand-in for AndBase's AbLogUtil (not served by any registry): logging over android.util.Log.
package com.ab.util;

import android.util.Log;

public class AbLogUtil {

    /** Debug message tagged with the class's simple name. */
    public static void d(Class<?> clazz, String message) {
        Log.d(clazz.getSimpleName(), message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
