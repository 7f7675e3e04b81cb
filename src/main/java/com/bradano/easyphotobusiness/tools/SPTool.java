/*
 * Saves and reads the store id in a private preferences file named after the app package; every
 * request in the activities takes its store_id parameter from here.
 */
package com.bradano.easyphotobusiness.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SPTool {

    private static final String STORE_ID = "STORE_ID";

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static boolean setStoreId(Context context, String storeId) {
        SharedPreferences.Editor editor = getSP(context).edit();
        editor.putString(STORE_ID, storeId);
        // commit writes synchronously and returns whether the write succeeded, and that result is
        // handed back to the caller.
        return editor.commit();
    }

    public static String getStoreId(Context context) {
        // Returns an empty string, never null, when no id has been saved.
        return getSP(context).getString(STORE_ID, "");
    }

}
