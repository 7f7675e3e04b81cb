/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp), which no registry serves: the context and debug
 * switch that RequestQueueHelper sets, written from this project's callers.
 */
package com.yanzhenjie.nohttp;

import android.content.Context;

public class NoHttp {

    private static Context context;
    private static boolean debug;

    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        NoHttp.context = app == null ? context : app;
    }

    public static Context getContext() {
        return context;
    }

    public static void setDebug(boolean debug) {
        NoHttp.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
