// Stand-in for the maker's base library com.yc.basis (not served by any registry): QQ sign-in. No QQ app or
// QQ SDK is here, so login only tells the user so.
package com.yc.basis.qq;

import android.app.Activity;

import com.yc.basis.utils.Toaster;

public class QqUtils {
    private static QqUtils instance;

    public static synchronized QqUtils getInstance() {
        if (instance == null) {
            instance = new QqUtils();
        }
        return instance;
    }

    public void login(Activity activity) {
        Toaster.toast("未安装QQ");
    }
}
