/*
 * Stand-in for NoHttp's StringRequest (com.yanzhenjie.nohttp.rest), written from this project's
 * callers (com.dalmebex.nohttplibrary.CustomizeRequest). One HTTP request over HttpURLConnection,
 * so the JVM proxy settings (http.proxyHost / http.proxyPort) apply; the answer is read as UTF-8.
 * GET puts the params in the query; POST sends them as a UTF-8 form, or as multipart/form-data
 * with the files when there are any.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.FileBinary;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class StringRequest {

    private final String url;
    private final boolean post;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, FileBinary> files = new LinkedHashMap<>();
    private Object cancelSign;
    volatile boolean canceled;
    private volatile HttpURLConnection connection;
    int responseCode;

    /**
     * POST or GET is chosen by a boolean here; the real StringRequest takes a RequestMethod, which
     * also covers PUT, DELETE, HEAD and others.
     */
    public StringRequest(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    public void add(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public void add(String key, FileBinary file) {
        files.put(key, file);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    public String url() {
        return url;
    }

    public boolean isPost() {
        return post;
    }

    void cancel() {
        canceled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * 在工作线程里执行：发出请求，记下状态码，返回回答的内容（没有内容时为null）
     */
    String execute() throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        String target = url;
        if (!post && query.length() > 0) {
            target = url + (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        connection = conn;
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                if (files.isEmpty()) {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(query.toString().getBytes("UTF-8"));
                    out.close();
                } else {
                    writeMultipart(conn);
                }
            }
            responseCode = conn.getResponseCode();
            InputStream in = responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(in, body);
            return new String(body.toByteArray(), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private void writeMultipart(HttpURLConnection conn) throws IOException {
        String boundary = "----StringRequest" + System.nanoTime();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, FileBinary> entry : files.entrySet()) {
            FileBinary file = entry.getValue();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + file.getFileName() + "\"\r\nContent-Type: " + file.getMimeType()
                    + "\r\n\r\n").getBytes("UTF-8"));
            copy(new FileInputStream(file.getFile()), out);
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
    }
}
