/*
 * Stand-in for NoHttp's NetUtils (com.yanzhenjie.nohttp.tools), written from this project's
 * callers: asks the ConnectivityManager of the context given to NoHttp.initialize.
 */
package com.yanzhenjie.nohttp.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yanzhenjie.nohttp.NoHttp;

public class NetUtils {

    /**
     * true when a network is connected, or when that cannot be known (no context, no permission)
     */
    public static boolean isNetworkAvailable() {
        Context context = NoHttp.getContext();
        if (context == null) {
            return true;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return true;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return true;
        }
    }
}
