// Stand-in for the maker's base library com.yc.basis (not served by any registry): sign-in with a WeChat authorisation code.
package com.yc.basis.http.response;

import com.yc.basis.entity.User;
import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatHttp {
    public static void login(String code, BaseHttpListener listener) {
        HttpBody body = new HttpBody().add("code", code);
        OkhttpManager.getInstance().post(BasisInfo.api() + "wechat-login", body.build(), new BaseCallbackString() {
            @Override
            public void success(String result) throws JSONException {
                JSONObject json = new JSONObject(result);
                String token = DataUtils.getString(json, "access_token");
                if (DataUtils.isEmpty(token) || !DataUtils.isObject(json, "client")) {
                    listener.error("登录失败");
                    return;
                }
                User user = HttpCommon.toUser(json.getJSONObject("client"));
                SPUtils.saveToken(token);
                SPUtils.saveUser(user);
                SPUtils.saveUserId(user.id);
                listener.success(token);
            }

            @Override
            public void failure(String code, String msg) {
                listener.error(msg);
            }
        });
    }
}
