// Stand-in for the maker's base library com.yc.basis (not served by any registry): runtime permission check and request.
package com.yc.basis.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    public static boolean isPermission(Activity activity, String desc, String[] perms, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String p : perms) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        return false;
    }
}
