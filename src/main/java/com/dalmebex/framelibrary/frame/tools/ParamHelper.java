/*
 * Process-wide in-memory key-value store held in one lazily created map; strings, booleans and
 * objects share the same keys, and nothing is persisted.
 */
package com.dalmebex.framelibrary.frame.tools;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ParamHelper {
    private Map<String, Object> paramsMap;
    private static ParamHelper instance;

    private ParamHelper() {
        paramsMap = new HashMap<>();
    }

    private static ParamHelper getInstance() {
        if (instance == null) {
            instance = new ParamHelper();
        }
        return instance;
    }


    /**
     * 保留键值对以供调用
     *
     * @param key
     * @param value
     */
    public static void putString(String key, String value) {
        getInstance().paramsMap.put(key, value);
    }

    /**
     * @param key          键
     * @param defaultValue 如果为null或“”（空串）则返回默认值 defaultValue
     * @return
     */
    public static String getString(String key, String defaultValue) {
        Object object = getInstance().paramsMap.get(key);
        // Any stored object is read through toString, so a Boolean saved under the key comes back
        // as "true"; null and empty values both yield defaultValue.
        if (object == null || TextUtils.isEmpty(object.toString())) {
            return defaultValue;
        } else {
            return object.toString();
        }
    }

    public static String getString(String key) {
        Object object = getInstance().paramsMap.get(key);
        if (object == null || TextUtils.isEmpty(object.toString())) {
            return "";
        } else {
            return object.toString();
        }
    }


    public static void putBoolean(String key, Boolean value) {
        getInstance().paramsMap.put(key, value);
    }

    public static Boolean getBoolean(String key, Boolean defaultValue) {
        Object object = getInstance().paramsMap.get(key);
        if (object == null) {
            return defaultValue;
        } else {
            // The value is cast, so a String stored under this key throws ClassCastException
            // instead of returning the default.
            return (Boolean) object;
        }
    }

    public static Boolean getBoolean(String key) {
        Object object = getInstance().paramsMap.get(key);
        if (object == null) {
            return false;
        } else {
            return (Boolean) object;
        }
    }


    public static void putObject(String key, Object value) {
        getInstance().paramsMap.put(key, value);
    }

    /**
     * Returns whatever any put method stored under the key, or null when the key is absent.
     */
    public static Object getObject(String key) {
        return getInstance().paramsMap.get(key);
    }


}
