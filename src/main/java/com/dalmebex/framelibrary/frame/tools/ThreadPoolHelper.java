/*
 * Lazily creates one cached thread pool and returns that same instance on every later call, so
 * tasks across the app share its reused threads.
 */
package com.dalmebex.framelibrary.frame.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolHelper {
    private static ExecutorService executorService;

    private static void init() {
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
    }

    public static ExecutorService getInstance() {
        if (executorService == null) {
            init();
        }
        return executorService;
    }


}
