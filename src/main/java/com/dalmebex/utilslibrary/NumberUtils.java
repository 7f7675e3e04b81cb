/*
 * Decimal string formatting through BigDecimal.
 */
package com.dalmebex.utilslibrary;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字格式化
 */
public class NumberUtils {

    /**
     * 保留digits位小数（四舍五入，不足补0），如 formatDecimal(37.5, 2) 为 "37.50"
     */
    public static String formatDecimal(double number, int digits) {
        // valueOf uses the double's shortest decimal text, so 2.675 rounds to 2.68. NaN or
        // infinity throws NumberFormatException.
        return BigDecimal.valueOf(number).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }
}
