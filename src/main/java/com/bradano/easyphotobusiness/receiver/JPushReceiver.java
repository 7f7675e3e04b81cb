/*
 * Handles two push broadcasts, told apart by action string. A received message starts the order
 * alert sound on the shared thread pool, unless a sound is already playing. An opened notification
 * brings MainActivity forward.
 */
package com.bradano.easyphotobusiness.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bradano.easyphotobusiness.runnable.OrderNotificationRunnable;
import com.bradano.easyphotobusiness.ui.activities.MainActivity;
import com.dalmebex.framelibrary.frame.tools.ThreadPoolHelper;

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag is checked and set here, before the runnable is submitted. A second message
        // that arrives before the first sound starts therefore also sees true and is dropped
        // rather than queued.
        if (TextUtils.equals("cn.jpush.android.intent.MESSAGE_RECEIVED", intent.getAction())) {
            // 没有正在响铃的推送通知时才播放提示音
            if (!OrderNotificationRunnable.isActive) {
                OrderNotificationRunnable.isActive = true;
                OrderNotificationRunnable runnable = new OrderNotificationRunnable(context);
                ThreadPoolHelper.getInstance().submit(runnable);
            }
        }

        if (TextUtils.equals("cn.jpush.android.intent.NOTIFICATION_OPENED", intent.getAction())) {
            Intent it = new Intent(context, MainActivity.class);
            // NEW_TASK is required because a receiver's context is not an activity. CLEAR_TOP
            // finishes any activities above an existing MainActivity instead of stacking another
            // copy.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(it);
        }
    }
}
