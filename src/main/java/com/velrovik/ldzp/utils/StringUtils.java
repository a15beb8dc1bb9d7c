/*
 * Null-safe emptiness checks for strings.
 */
package com.velrovik.ldzp.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null 或长度为 0
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * null、空或只含空白字符
     */
    public static boolean isBlank(String str) {
        // trim only strips chars up to U+0020, so other Unicode spaces count as content.
        return str == null || str.trim().length() == 0;
    }
}
