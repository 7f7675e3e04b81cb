/*
 * Info logging behind a static switch that starts off.
 */
package com.dalmebex.utilslibrary;

import android.util.Log;

/**
 * 日志工具类，setEnable(false)后不输出
 */
public class LogUtils {
    private static final String TAG = "LogUtils";
    private static boolean enable = false;

    public static void setEnable(boolean enable) {
        LogUtils.enable = enable;
    }

    public static void i(String message) {
        if (enable) {
            // String.valueOf turns a null message into "null" before it reaches Log.i.
            Log.i(TAG, String.valueOf(message));
        }
    }
}
