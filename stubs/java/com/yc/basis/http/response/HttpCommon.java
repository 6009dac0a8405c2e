// Stand-in for the maker's base library com.yc.basis (not served by any registry): the signed-in user's info from the backend.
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

public class HttpCommon {
    public static void getUserInfo(BaseHttpListener listener) {
        OkhttpManager.getInstance().post(BasisInfo.api() + "user-info", new HttpBody().build(), new BaseCallbackString() {
            @Override
            public void success(String result) throws JSONException {
                User user = toUser(new JSONObject(result));
                SPUtils.saveUser(user);
                listener.success(user);
            }

            @Override
            public void failure(String code, String msg) {
                listener.error(msg);
            }
        });
    }

    /** Reads the backend's client object. */
    static User toUser(JSONObject client) {
        User user = new User();
        user.id = DataUtils.getString(client, "id");
        user.name = DataUtils.getString(client, "username");
        user.photo = DataUtils.getString(client, "avatar");
        user.isVip = DataUtils.getInt(client, "is_vip") == 1;
        user.vipId = user.isVip ? DataUtils.getString(client, "level_id") : "";
        user.timeText = user.isVip ? DataUtils.getString(client, "vip_due_time_text") : "";
        user.time = user.isVip ? DataUtils.getLong(client, "vip_due_time") * 1000 : 0;
        return user;
    }
}
