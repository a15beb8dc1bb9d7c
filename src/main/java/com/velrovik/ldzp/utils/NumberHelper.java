package com.velrovik.ldzp.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字帮助类
 */
public class NumberHelper {

    /**
     * null 转为 0
     */
    public static int getNull(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * 字符串转整数，空或不是整数时为 0，例如 " 12 " 为 12，"8.1.0" 为 0
     */
    public static Integer stringToInt(String value) {
        return stringToInt(value, 0);
    }

    /**
     * 字符串转整数，空或不是整数时返回 defaultValue
     */
    public static int stringToInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 字符串转长整数，空或不是整数时为 0
     */
    public static long stringToLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * 四舍五入保留 scale 位小数，例如 (12.5, 2) 为 "12.50"，(3.145, 2) 为 "3.15"
     */
    public static String round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 分数显示：整数不带小数点，例如 100.0 为 "100"，85.5 为 "85.5"
     */
    public static String getExamScore(float score) {
        return new BigDecimal(Float.toString(score)).stripTrailingZeros().toPlainString();
    }
}
