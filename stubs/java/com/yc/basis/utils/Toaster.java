// Stand-in for the maker's base library com.yc.basis (not served by any registry): short toasts, always shown on the main thread.
package com.yc.basis.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yc.basis.entrance.MyApplication;

public class Toaster {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void toast(String msg) {
        if (DataUtils.isEmpty(msg)) {
            return;
        }
        handler.post(() -> Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show());
    }

    public static void toast(int resId) {
        toast(MyApplication.context.getString(resId));
    }
}
