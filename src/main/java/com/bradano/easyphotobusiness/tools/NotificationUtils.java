/*
 * Wraps the JPush alias calls so the app can bind or clear a push alias; the two constants go in
 * as the sequence numbers that tell the results of the two calls apart.
 */
package com.bradano.easyphotobusiness.tools;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class NotificationUtils {

    // 别名设置
    public static final int SET_ALIAS = 0x00;

    public static final int REMOVE_ALIAS = 0x01;

    /**
     * 设置极光推送的别名
     */
    public static void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context, SET_ALIAS, alias);
    }

    /**
     * 删除极光推送的别名
     */
    public static void removeAlias(Context context) {
        JPushInterface.deleteAlias(context, REMOVE_ALIAS);
    }

}
