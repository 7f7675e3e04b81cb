/*
 * Stand-in for NoHttp's RequestQueue (com.yanzhenjie.nohttp.rest), written from this project's
 * callers. Each request runs on its own worker thread; the listener is called on the main looper
 * (posted with a Handler): onStart, then onSucceed (2xx) or onFailed (other status, connection
 * error), then onFinish. A request counts as unfinished until its answer is delivered on the main
 * thread: inside the last request's onSucceed / onFailed, unFinishSize() is already 0.
 * A request cancelled by its sign is dropped at once and calls nothing more.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RequestQueue {

    // 还没有得到回答的请求
    private final List<StringRequest> unFinished = new ArrayList<>();

    public void add(final int what, final StringRequest request, final OnResponseListener<String> listener) {
        synchronized (unFinished) {
            unFinished.add(request);
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.canceled) {
                    listener.onStart(what);
                }
            }
        });
        // Each request gets its own new thread, with no limit and no start() needed; the real
        // RequestQueue runs requests on a fixed number of dispatcher threads once it is started.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    body = request.execute();
                } catch (Exception e) {
                    request.responseCode = 0;
                    if (NoHttp.isDebug() && !request.canceled) {
                        Log.w("NoHttp", request.url() + " failed: " + e);
                    }
                }
                final String answer = body;
                final boolean succeed = request.responseCode >= 200 && request.responseCode < 300;
                if (NoHttp.isDebug()) {
                    Log.i("NoHttp", (request.isPost() ? "POST " : "GET ") + request.url() + " -> " + request.responseCode);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (unFinished) {
                            // 已经被取消的请求不再回调
                            if (!unFinished.remove(request)) {
                                return;
                            }
                        }
                        Response<String> response = new Response<String>() {
                            @Override
                            public String get() {
                                return answer;
                            }
                        };
                        if (succeed) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        }, "NoHttp-" + what);
        worker.setDaemon(true);
        worker.start();
    }

    public int unFinishSize() {
        synchronized (unFinished) {
            return unFinished.size();
        }
    }

    public void cancelBySign(Object sign) {
        synchronized (unFinished) {
            Iterator<StringRequest> iterator = unFinished.iterator();
            while (iterator.hasNext()) {
                StringRequest request = iterator.next();
                if (sign != null && sign.equals(request.getCancelSign())) {
                    iterator.remove();
                    request.cancel();
                }
            }
        }
    }
}
