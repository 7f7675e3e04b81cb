/*
 * Stand-in for the JPush Android client (cn.jpush.android.api), which no registry serves, written
 * from this project's callers (BaseApplication, NotificationUtils). It keeps the alias that login
 * sets and logout removes, and logs each call. Push messages reach the app as broadcasts to
 * JPushReceiver (cn.jpush.android.intent.MESSAGE_RECEIVED / NOTIFICATION_OPENED).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPush";
    private static boolean debugMode;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        // Here init only logs; the real JPush init starts the push service and connects it to the
        // JPush server.
        log("init " + context.getPackageName());
    }

    public static void setAlias(Context context, int sequence, String alias) {
        // The alias is only kept in memory here; the real setAlias sends it to the JPush server
        // asynchronously and reports the outcome through a receiver callback.
        JPushInterface.alias = alias;
        log("setAlias " + sequence + " " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        log("deleteAlias " + sequence);
    }

    /**
     * 当前的别名，没有时为null
     */
    public static String getAlias() {
        return alias;
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
