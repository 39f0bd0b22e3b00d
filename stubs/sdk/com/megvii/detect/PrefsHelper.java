// Stand-in for the liveness SDK's preference and argument helpers (vendor SDK, not served): values kept in the
// shared preferences named prefsName (facelive_data, or facelive_data_pe for a private install), and the argument
// checks of the HTTP classes.
package com.megvii.detect;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PrefsHelper {
    public static String prefsName = "facelive_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /** Stores a String, Integer, Long, Float or Boolean under key; other values as their text. */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    /** The value under key, of the type of defaultValue; defaultValue when there is none. */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        }
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static Object getPreference(Context context, String key, Object defaultValue) {
        return get(context, key, defaultValue);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isEmptyPath(String path) {
        return TextUtils.isEmpty(path);
    }

    public static <T> T notNull(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return value;
    }

    public static int notNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " may not be negative");
        }
        return value;
    }

    /** What the request queue keeps of an answer: its body, headers and time. */
    public static NetworkStack.ResponseEntry parseCacheHeaders(NetworkResponse response) {
        NetworkStack.ResponseEntry entry = new NetworkStack.ResponseEntry();
        entry.data = response.data;
        if (response.headers != null) {
            entry.headers = response.headers;
        }
        entry.totalTimeMs = response.networkTimeMs;
        entry.responseTimeMs = System.currentTimeMillis();
        return entry;
    }

    /** The headers of an upload answer. */
    public static Map<String, String> toMap(ResponseInfo info) {
        return new HashMap<>(info.headers);
    }
}
