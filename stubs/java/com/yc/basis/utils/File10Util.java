// Stand-in for the maker's base library com.yc.basis (not served by any registry): paths of files the app downloads (app files dir).
package com.yc.basis.utils;

import com.yc.basis.entrance.MyApplication;

import java.io.File;

public class File10Util {
    public static String getFilePath(String folder, String name) {
        File dir = new File(MyApplication.context.getFilesDir(), folder);
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }
}
