/*
 * Process-wide singleton that keeps activities in a stack and opens new ones. The stack is filled
 * only through addActivity and emptied only through finishActivity, so an activity that is never
 * passed to finishActivity stays referenced. The openActivity overloads all build an explicit
 * Intent from the caller to the class and start it, differing only in whether an action or extras
 * are added.
 */
package com.dalmebex.framelibrary.frame.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Stack;

/**
 * @Title: Description: Activity栈管理，BaseActivity创建时入栈、销毁时出栈；并提供打开页面的方法
 * @Package com.dalmebex.framelibrary.frame.tools
 */
public class ActivityManager {
    private static ActivityManager instance;
    /**
     * Plain Stack; add and remove are synchronized by Stack itself, but the singleton does not
     * guard sequences of calls.
     */
    private Stack<Activity> activityStack = new Stack<>();

    private ActivityManager() {
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls still get a single instance.
     */
    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 出栈并结束该Activity
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removes the first entry equal to activity; an activity added twice keeps its second
        // entry.
        activityStack.remove(activity);
        // Skipping finish for an activity already finishing avoids a second finish call.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * No flags are set, so the new activity goes on the caller's task.
     */
    public void openActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * @param action 作为Intent的action，目标页面用getIntent().getAction()区分来源
     */
    public void openActivity(Activity activity, Class<?> cls, String action) {
        Intent intent = new Intent(activity, cls);
        intent.setAction(action);
        activity.startActivity(intent);
    }

    /**
     * @param bundle 作为Intent的extras
     */
    public void openActivity(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }
}
