/*
 * Sends JPush-style broadcasts to the app's receiver and checks the results through
 * OrderNotificationRunnable.isActive and the shadow MediaPlayer. A new-order message should play
 * the order sound, and a second message while it plays should not start another player. Opening a
 * notification should start MainActivity in a new, cleared task.
 */
package com.bradano.easyphotobusiness;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bradano.easyphotobusiness.runnable.OrderNotificationRunnable;
import com.bradano.easyphotobusiness.ui.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.atomic.AtomicInteger;

public class PushJobTest extends AppTestCase {

    private static void push(String what) {
        Application app = RuntimeEnvironment.getApplication();
        // The action prefix, the package category and setPackage together address the broadcast to
        // this app; idling the main looper delivers it before push returns.
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + what).addCategory(app.getPackageName()).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (at most 3 s) until the order sound is playing or not. */
    private static void playing(boolean playing) throws InterruptedException {
        // isActive changes while the sound plays off the test thread, so this loop polls every 5
        // ms for up to 3 s.
        for (long end = System.currentTimeMillis() + 3000; OrderNotificationRunnable.isActive != playing && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        assertEquals(playing, OrderNotificationRunnable.isActive);
    }

    @Test
    public void newOrderPlaysTheSoundOnceAtATimeAndOpeningANoticeOpensHome() throws Exception {
        // Registering a 300 ms duration for the raw sound resource lets the shadow player prepare
        // it and reach completion quickly.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName()
                + "/" + R.raw.order_notification), new ShadowMediaPlayer.MediaInfo(300, 0));
        AtomicInteger played = new AtomicInteger();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.incrementAndGet());
        push("MESSAGE_RECEIVED");
        playing(true);
        // This message arrives while the sound is still playing, so the create count must stay at
        // 1.
        push("MESSAGE_RECEIVED");
        playing(false);
        assertEquals(1, played.get());
        push("MESSAGE_RECEIVED");
        playing(true);
        playing(false);
        assertEquals(2, played.get());
        assertNull(nextStarted());

        push("NOTIFICATION_OPENED");
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }
}
