package com.velrovik.tools;

import java.util.regex.Pattern;

/**
 * 手机号工具类
 */
public class MobileUtils {

    // 11 位，1 开头，第二位 3-9
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 检测手机号码格式是否正确
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }
}
