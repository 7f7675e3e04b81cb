/*
 * Lazily creates one RequestQueueHelper whose public RequestQueue every CustomizeRequest joins. It
 * also wraps NoHttp's global setup and debug switch.
 */
package com.dalmebex.nohttplibrary;

import android.content.Context;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求队列帮助类：所有请求都走同一个NoHttp请求队列
 */
public class RequestQueueHelper {

    private static RequestQueueHelper instance;

    // 请求码计数，保证每次得到的请求码都不相同
    private static final AtomicInteger requestTag = new AtomicInteger(0x1000);

    public RequestQueue noHttpRequestQueue;

    private RequestQueueHelper() {
        noHttpRequestQueue = new RequestQueue();
    }

    /**
     * synchronized, so two threads calling it first cannot each construct their own queue.
     */
    public static synchronized RequestQueueHelper getInstance() {
        if (instance == null) {
            instance = new RequestQueueHelper();
        }
        return instance;
    }

    /**
     * 初始化NoHttp
     */
    public static void init(Context context) {
        // Hands the context to NoHttp.initialize; none of the other shown helper methods call it
        // themselves.
        NoHttp.initialize(context);
    }

    /**
     * 是否打印请求日志
     */
    public static void enableDebug(boolean enable) {
        NoHttp.setDebug(enable);
    }

    /**
     * 生成请求码，不会重复
     */
    public static int createRandomRequestTag() {
        // The atomic increment means concurrent callers each get a value one above the previous
        // one handed out.
        return requestTag.incrementAndGet();
    }
}
