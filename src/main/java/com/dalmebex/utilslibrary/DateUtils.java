/*
 * Static date helpers that use the device's default time zone and calendar.
 */
package com.dalmebex.utilslibrary;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * 毫秒转为 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDataTime(long millis) {
        // A new SimpleDateFormat is made per call, because that class is not thread-safe and
        // sharing one instance would need locking.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 毫秒转为 yyyy-MM-dd
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 不足两位补0，如 5 为 "05"
     */
    public static String formatNumber(int number) {
        // Pads only: 5 gives "05", 123 stays "123", and -5 gives "-5".
        return String.format(Locale.CHINA, "%02d", number);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份，1到12
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH counts from 0, so January's 0 becomes 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
