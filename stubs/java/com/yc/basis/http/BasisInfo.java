// Stand-in for the maker's base library com.yc.basis (not served by any registry): app id, backend address and the agreement pages.
package com.yc.basis.http;

import android.content.Intent;
import android.net.Uri;

import com.yc.basis.entrance.MyApplication;

public class BasisInfo {
    public static String getWxId() {
        return "wxmilerexdemo";
    }

    public static String api() {
        return System.getProperty("milerex.api", "https://api.backend.example/api/v1/");
    }

    public static void startXY() {
        open(api() + "agreement");
    }

    public static void startZC() {
        open(api() + "privacy");
    }

    private static void open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startActivity(intent);
    }
}
