/*
 * Stand-in for com.ta.utdid2.android.utils.StringUtils (Alibaba's utdid SDK; no served artifact
 * ships it unobfuscated).
 */
package com.ta.utdid2.android.utils;

public class StringUtils {

    /** True for null and "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
