/*
 * Adds an MD5 sign entry to a request parameter map: signParamsMap builds the signing string, and
 * md5 turns it into the digest that is stored.
 */
package com.dalmebex.utilslibrary;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数签名：按key排序拼接 k=v&...&key=MD5_KEY&secret=MD5_SECRET，取MD5（小写十六进制）放入参数sign
 */
public class Md5SignUtils {
    public static String MD5_KEY = "";
    public static String MD5_SECRET = "";

    public static void signParamsMap(Map<String, String> paramsMap) {
        StringBuilder builder = new StringBuilder();
        // A TreeMap copy sorts the keys, so {b=2, a=1} yields "a=1&b=2&" before the key part,
        // whatever map type the caller used; a null key would throw here.
        for (Map.Entry<String, String> entry : new TreeMap<>(paramsMap).entrySet()) {
            // 空值和旧的sign不参与签名
            if (entry.getValue() == null || "sign".equals(entry.getKey())) {
                continue;
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        builder.append("key=").append(MD5_KEY).append("&secret=").append(MD5_SECRET);
        // Writes into the caller's map. Because the old sign entry is skipped above, signing the
        // same map twice gives the same value.
        paramsMap.put("sign", md5(builder.toString()));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes as two hex digits, giving 32 lowercase
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
