/*
 * Base for models that send network requests through CustomizeRequest and relay each request's
 * lifecycle to a ResultCallBack. request tags a request with the context's simple class name and
 * the caller's what code, sets this model as listener, and sends it as POST or GET. The listener
 * callbacks show a shared loading dialog at start and hide it once the queue has no unfinished
 * requests. Failures become a user message, and start, failure and finish are reported to the
 * callback. onSucceed only logs and may hide the dialog; nothing here calls requestSuccess.
 */
package com.dalmebex.framelibrary.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalmebex.framelibrary.frame.tools.LoadingDialogHelper;
import com.dalmebex.nohttplibrary.CustomizeRequest;
import com.dalmebex.nohttplibrary.RequestQueueHelper;
import com.dalmebex.utilslibrary.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.tools.NetUtils;

import java.util.Map;

/**
 * @Title: Description: MVC model基类
 * @Package com.dalmebex.framelibrary
 */
public abstract class BaseModel implements OnResponseListener<String> {
    public interface ResultCallBack {
        /**
         * 请求成功
         */
        void requestSuccess(int what, Object result);

        /**
         * 请求失败
         */
        void requestFailed(int what, String message);


        /**
         * 请求开始
         */
        void requestStart(int what);

        /**
         * 请求结束
         */
        void requestFinish(int what);
    }

    public Context context;
    public ResultCallBack resultCallBack;
    /**
     * Simple class name of the context, used as the request sign so BaseActivity.onDestroy can
     * cancel this activity's requests by the same string.
     */
    public String contextClassName;

    public BaseModel(Context context, @NonNull ResultCallBack resultCallBack) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        contextClassName = this.context.getClass().getSimpleName();
    }

    /**
     * 请求网络（自定义请求）
     *
     * @param method 请求方式 0：post，1：get
     * @param what   请求码
     * @param url    Api接口
     * @param parmasMap    请求参数
     */
    public void request(int method, String url, int what, @Nullable Map<String, String> parmasMap) {
        CustomizeRequest customizeRequest = new CustomizeRequest(url, contextClassName, what, this);
        customizeRequest.paramsMap = parmasMap;
        // Only 0 (POST) and 1 (GET) send anything; any other method value builds the request but
        // never sends it.
        switch (method) {
            case 0:
                customizeRequest.requestPost();
                break;
            case 1:
                customizeRequest.requestGet();
                break;
        }
    }

    /**
     * 请求网络（自定义请求）
     *
     * @param method 请求方式 0：post，1：get
     * @param what   请求码
     * @param url    Api接口
     * @param parmasMap    请求参数
     * @param headersMap   请求头部参数
     * @param filesMap     文件参数
     */
    public void request(int method, String url, int what, @Nullable Map<String, String> parmasMap, @Nullable Map<String, String> headersMap, @Nullable Map<String, ?> filesMap) {
        CustomizeRequest customizeRequest = new CustomizeRequest(url, contextClassName, what, this);
        customizeRequest.paramsMap = parmasMap;
        customizeRequest.headerMap = headersMap;
        customizeRequest.filesMap = filesMap;
        switch (method) {
            case 0:
                customizeRequest.requestPost();
                break;
            case 1:
                customizeRequest.requestGet();
                break;
        }
    }


    /**
     * 开始请求
     *
     * @param what 请求码
     */
    @Override
    public void onStart(int what) {
        // context is cast to Activity, so it must be an Activity; when the page is already
        // finishing, no dialog is shown and requestStart is skipped.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        LoadingDialogHelper.getInstance().showLoadingDialog(context);
        resultCallBack.requestStart(what);
    }


    /**
     * 请求成功
     *
     * @param what
     * @param response
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        LogUtils.i(response.get());
        // The dialog is shared across requests, so it stays up until the last unfinished request
        // in the queue completes; with two requests in flight, the first success leaves it
        // showing.
        if (RequestQueueHelper.getInstance().noHttpRequestQueue.unFinishSize() == 0) {
            LoadingDialogHelper.getInstance().dismissLoadingDialog();
        }
    }

    /**
     * 请求失败
     *
     * @param what
     * @param response
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        if (RequestQueueHelper.getInstance().noHttpRequestQueue.unFinishSize() == 0) {
            LoadingDialogHelper.getInstance().dismissLoadingDialog();
        }
        // Picks the message by connectivity: with no network the user is asked to check the
        // network, otherwise to try again later.
        if (!NetUtils.isNetworkAvailable()) {
            resultCallBack.requestFailed(what, "出错了，请检查网络");
        } else {
            resultCallBack.requestFailed(what, "出错了，请稍后重试");
        }

    }

    /**
     * 请求结束
     *
     * @param what
     */
    @Override
    public void onFinish(int what) {
        resultCallBack.requestFinish(what);
    }

}
