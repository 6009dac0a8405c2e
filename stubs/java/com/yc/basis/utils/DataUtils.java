// Stand-in for the maker's base library com.yc.basis (not served by any registry): small string, time and JSON helpers.
package com.yc.basis.utils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils {
    public static int StrToInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String timeToData(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String getYuan() {
        return "¥";
    }

    public static String addZero(int i) {
        return i < 10 && i >= 0 ? "0" + i : String.valueOf(i);
    }

    public static String getString(JSONObject json, String key) {
        return isNull(json, key) ? "" : json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        return isNull(json, key) ? 0 : json.optInt(key, 0);
    }

    public static long getLong(JSONObject json, String key) {
        return isNull(json, key) ? 0 : json.optLong(key, 0);
    }

    public static boolean isObject(JSONObject json, String key) {
        return json != null && json.opt(key) instanceof JSONObject;
    }

    public static boolean isNull(JSONObject json, String key) {
        return json == null || json.isNull(key);
    }
}
