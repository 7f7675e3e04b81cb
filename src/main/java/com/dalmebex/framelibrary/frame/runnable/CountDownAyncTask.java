/*
 * Counts down once per second on a background thread, reports each remaining value on the main
 * thread, then signals completion through OnActionCallback.
 */
package com.dalmebex.framelibrary.frame.runnable;

import android.os.AsyncTask;

/**
 * @Title:  Description: 倒计时异步线程
 * @Package com.dalmebex.framelibrary.frame.runnable
 */
public class CountDownAyncTask extends AsyncTask<Integer, Integer, Void> {

    private OnActionCallback onActionCallback;

    public CountDownAyncTask(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }


    @Override
    protected Void doInBackground(Integer... counts) {
        try {
            // Expects at least one argument. execute(3) publishes 3, 2 and 1 one second apart,
            // never 0, and then onPostExecute fires; an interrupt ends the loop early.
            int count = counts[0];
            while (count > 0) {
                Thread.sleep(1000);
                publishProgress(count);
                count--;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        onActionCallback.countDownOnProgressUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        onActionCallback.countDownOnPostExecute();
    }

    public interface OnActionCallback {
        void countDownOnProgressUpdate(int count);

        void countDownOnPostExecute();
    }

}
