// Stand-in for the maker's base library com.yc.basis (not served by any registry): drawables and compound drawables of TextViews.
package com.yc.basis.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.yc.basis.entrance.MyApplication;

public class DrawableUtil {
    public static Drawable getDrawable(int resId) {
        return MyApplication.context.getDrawable(resId);
    }

    public static void drawableTop(TextView tv, Drawable drawable) {
        tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    public static void drawableLeft(TextView tv, int resId) {
        tv.setCompoundDrawablesWithIntrinsicBounds(getDrawable(resId), null, null, null);
    }
}
