/*
 * Application subclass that stores itself in the static context field and initializes the base
 * library when the process starts.
 */
package com.mx.milerex;

import android.app.Application;
import android.content.Context;

import com.yc.basis.entrance.MyApplication;

public class MyApp extends Application {
    public static Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        context=this;
        MyApplication.init(this);//基础库的初始化，请务必加上这一句
    }
}
