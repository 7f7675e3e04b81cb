/*
 * Builds one NoHttp StringRequest from the public maps the caller fills and queues it on the
 * shared RequestQueueHelper queue. The maps are read only when requestPost or requestGet runs, so
 * they must be filled before that call. The request carries the cancel sign, and the request code
 * is passed to the queue together with the listener.
 */
package com.dalmebex.nohttplibrary;

import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.Map;

/**
 * 自定义请求：参数、头部和文件填好后用requestPost()或requestGet()加入请求队列
 */
public class CustomizeRequest {

    public Map<String, String> paramsMap;
    public Map<String, String> headerMap;
    // 值为FileBinary的作为文件上传（multipart），其他值作为普通参数
    public Map<String, ?> filesMap;

    private String url;
    private Object sign;
    private int what;
    private OnResponseListener<String> listener;

    /**
     * @param sign 取消请求用的标记
     * @param what 请求码
     */
    public CustomizeRequest(String url, Object sign, int what, OnResponseListener<String> listener) {
        this.url = url;
        this.sign = sign;
        this.what = what;
        this.listener = listener;
    }

    public void requestPost() {
        request(true);
    }

    public void requestGet() {
        request(false);
    }

    /**
     * Adds params first, then headers, then files; any map left null is skipped.
     */
    private void request(boolean post) {
        StringRequest request = new StringRequest(url, post);
        request.setCancelSign(sign);
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                request.add(entry.getKey(), entry.getValue());
            }
        }
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // For filesMap {avatar: FileBinary, type: 2}, avatar goes as a file part and type as the
        // string "2"; null values are dropped here, unlike in paramsMap.
        if (filesMap != null) {
            for (Map.Entry<String, ?> entry : filesMap.entrySet()) {
                if (entry.getValue() instanceof FileBinary) {
                    request.add(entry.getKey(), (FileBinary) entry.getValue());
                } else if (entry.getValue() != null) {
                    request.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        RequestQueueHelper.getInstance().noHttpRequestQueue.add(what, request, listener);
    }
}
