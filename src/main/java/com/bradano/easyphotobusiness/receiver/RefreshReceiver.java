/*
 * Forwards a broadcast to a callback only when its action equals the action given at construction.
 * Other actions, and a null callback, are ignored.
 */
package com.bradano.easyphotobusiness.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class RefreshReceiver extends BroadcastReceiver {

    private OnActionCallback onActionCallback;

    private String refreshAction;

    /**
     * The action is compared with TextUtils.equals, so a null refreshAction matches only intents
     * whose action is also null.
     */
    public RefreshReceiver(String refreshAction, OnActionCallback onActionCallback) {
        this.refreshAction = refreshAction;
        this.onActionCallback = onActionCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), refreshAction) && onActionCallback != null) {
            onActionCallback.onRefreshReceiveCallback();
        }
    }

    public interface OnActionCallback {

        void onRefreshReceiveCallback();
    }
}
