/*
 * Plays the order sound once on a worker thread and blocks until the sound has ended. The static
 * isActive flag lets only one playback run at a time: JPushReceiver sets it before submitting, and
 * every exit path of run clears it.
 */
package com.bradano.easyphotobusiness.runnable;

import android.content.Context;
import android.media.MediaPlayer;

import com.bradano.easyphotobusiness.R;

import java.lang.ref.WeakReference;

public class OrderNotificationRunnable implements Runnable {

    /**
     * Volatile because it is written by the receiver's thread and read and written by the pool
     * thread. Leaving it true would suppress every later alert.
     */
    public static volatile boolean isActive = false;

    /**
     * Held weakly so a queued runnable does not keep the context alive; if the context has been
     * collected, run clears the flag and plays nothing.
     */
    private WeakReference<Context> contextWeakReference;

    public OrderNotificationRunnable(Context context) {
        contextWeakReference = new WeakReference<>(context);
    }

    @Override
    public void run() {
        if (contextWeakReference.get() == null) {
            isActive = false;
            return;
        }

        MediaPlayer mediaPlayer = MediaPlayer.create(contextWeakReference.get(), R.raw.order_notification);
        // MediaPlayer.create returns null when the player cannot be created. Playback is then
        // skipped, but the flag is still cleared below.
        if (mediaPlayer != null) {
            isActive = true;
            mediaPlayer.start();
            try {
                // 睡眠到音频的时长
                Thread.sleep(mediaPlayer.getDuration());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // An interrupted sleep reaches this point early, so stop cuts the sound short; release
            // frees the player on both paths.
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isActive = false;
    }
}
