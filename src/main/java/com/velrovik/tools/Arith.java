/*
 * Adds, multiplies and rounds doubles through BigDecimal and converts each result back to double.
 */
package com.velrovik.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的浮点数运算（以十进制计算，避免 double 的二进制误差，例如 0.1 + 0.2 为 0.3）
 */
public class Arith {

    /**
     * 加法
     */
    public static double add(double v1, double v2) {
        // BigDecimal.valueOf uses the double's shortest decimal string, so 0.1 enters as exactly
        // 0.1, not its binary expansion.
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * 乘法
     */
    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * 四舍五入保留 scale 位小数，例如 (2.675, 2) 为 2.68
     */
    public static double round(double v, int scale) {
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
