// Stand-in for the maker's base library com.yc.basis (not served by any registry): image loading (OkHttp download off the main thread, BitmapFactory, set on the main thread).
package com.yc.basis.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.yc.basis.http.OkhttpManager;

import java.io.IOException;
import java.util.function.Function;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class GlideUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void loadImage(String url, ImageView iv) {
        load(url, iv, bitmap -> null);
    }

    public static void loadImage(int res, ImageView iv) {
        iv.setImageResource(res);
    }

    public static void filletPhoto(String url, ImageView iv, int radiusDp) {
        load(url, iv, bitmap -> rounded(iv, bitmap, radiusDp, false));
    }

    public static void filletPhoto(String url, int placeholderRes, ImageView iv, int radiusDp) {
        iv.setImageResource(placeholderRes);
        filletPhoto(url, iv, radiusDp);
    }

    public static void loadImageGif(int res, ImageView iv) {
        iv.setImageResource(res);
    }

    public static void userPhoto(String url, ImageView iv) {
        load(url, iv, bitmap -> rounded(iv, bitmap, 0, true));
    }

    private static Drawable rounded(ImageView iv, Bitmap bitmap, int radiusDp, boolean circular) {
        RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(iv.getResources(), bitmap);
        if (circular) {
            d.setCircular(true);
        } else {
            d.setCornerRadius(DeviceUtils.dip2px(radiusDp));
        }
        return d;
    }

    /** shape turns the bitmap into a drawable, or gives null to show the bitmap as it is. */
    private static void load(String url, ImageView iv, Function<Bitmap, Drawable> shape) {
        iv.setTag(url);
        if (DataUtils.isEmpty(url)) {
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            MyLog.e("bad image url " + url);
            return;
        }
        OkhttpManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("image " + url + " " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (response) {
                    Bitmap bitmap = response.isSuccessful()
                            ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                    if (bitmap == null) {
                        MyLog.e("image " + url + " not decoded");
                        return;
                    }
                    handler.post(() -> {
                        if (!url.equals(iv.getTag())) {
                            return;
                        }
                        Drawable d = shape.apply(bitmap);
                        if (d == null) {
                            iv.setImageBitmap(bitmap);
                        } else {
                            iv.setImageDrawable(d);
                        }
                    });
                }
            }
        });
    }
}
