/*
 * Stores and reads one boolean flag under key "Ts", defaulting to false, in the private "config"
 * SharedPreferences, which are opened once when the class loads.
 */
package com.mx.milerex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.entrance.MyApplication;

public class SPUtils2 {

    public static SharedPreferences.Editor editor;
    public static SharedPreferences sp;


    static {

        // MyApplication.context must already be set when this class is first used.
        sp = MyApplication.context.getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = sp.edit();
    }


    public static void setTs(boolean ts) {

        editor.putBoolean("Ts", ts);
        editor.apply();
    }


    public static boolean getTs() {

        return sp.getBoolean("Ts", false);
    }
}
