// Stand-in for the maker's base library com.yc.basis (not served by any registry): log lines under one tag.
package com.yc.basis.utils;

import android.util.Log;

public class MyLog {
    private static final String TAG = "basis";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
