// Stand-in for the maker's base library com.yc.basis (not served by any registry): backend calls and file downloads on OkHttp, answered on the main thread.
package com.yc.basis.http;

import android.os.Handler;
import android.os.Looper;

import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkhttpManager {
    private static OkhttpManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OkhttpManager getInstance() {
        if (instance == null) {
            instance = new OkhttpManager();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void post(String url, RequestBody body, BaseCallbackString cb) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        String token = SPUtils.getToken();
        if (!DataUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e(url + " " + e);
                handler.post(() -> cb.failure("-1", "网络错误"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json;
                try (response) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    json = new JSONObject(response.body().string());
                } catch (IOException | JSONException e) {
                    onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                    return;
                }
                int code = json.optInt("code", -1);
                String msg = DataUtils.getString(json, "msg");
                String data = DataUtils.getString(json, "data");
                handler.post(() -> {
                    if (code != 200) {
                        cb.failure(String.valueOf(code), msg);
                        return;
                    }
                    try {
                        cb.success(data);
                    } catch (JSONException e) {
                        cb.failure("", e.getMessage());
                    }
                });
            }
        });
    }

    public void downFile(String url, String folder, String name, BaseDownloadCallBack cb) {
        String path = File10Util.getFilePath(folder, name);
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            MyLog.e("bad url " + url);
            handler.post(cb::failed);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e(url + " " + e);
                handler.post(cb::failed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(path);
                File tmp = null;
                try (response) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    tmp = File.createTempFile(name, ".part", file.getParentFile());
                    ResponseBody body = response.body();
                    long total = body.contentLength();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int last = -1;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            int p = total > 0 ? (int) (done * 100 / total) : -1;
                            if (p > last) {
                                last = p;
                                handler.post(() -> cb.progress(p));
                            }
                        }
                    }
                    if (!tmp.renameTo(file)) {
                        throw new IOException("rename to " + path + " failed");
                    }
                    handler.post(() -> cb.success(path));
                } catch (IOException e) {
                    if (tmp != null) {
                        tmp.delete();
                    }
                    onFailure(call, e);
                }
            }
        });
    }
}
