// Stand-in for the maker's base library com.yc.basis (not served by any registry): VIP plans, pay types and orders from the backend.
package com.yc.basis.http.response;

import com.yc.basis.entity.PayTypeEntity;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HttpVip {
    public interface PayTypeListener {
        void weChat(WeChatPayEntity e);

        void aliPay(String orderInfo);

        void error();
    }

    public static void vipList(BaseHttpListener listener) {
        OkhttpManager.getInstance().post(BasisInfo.api() + "vip-list", new HttpBody().build(), new BaseCallbackString() {
            @Override
            public void success(String result) throws JSONException {
                JSONArray array = new JSONObject(result).getJSONArray("list");
                List<VipEntity> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    VipEntity e = new VipEntity();
                    e.id = DataUtils.getString(json, "id");
                    e.name = DataUtils.getString(json, "name");
                    e.zfbMoney = DataUtils.getString(json, "zfb_money");
                    e.wxMoney = DataUtils.getString(json, "wx_money");
                    list.add(e);
                }
                listener.success(list);
            }

            @Override
            public void failure(String code, String msg) {
                listener.error(msg);
            }
        });
    }

    public static void payType(BaseHttpListener listener) {
        OkhttpManager.getInstance().post(BasisInfo.api() + "pay-type", new HttpBody().build(), new BaseCallbackString() {
            @Override
            public void success(String result) throws JSONException {
                JSONObject json = new JSONObject(result);
                PayTypeEntity e = new PayTypeEntity();
                e.isWxPay = DataUtils.getInt(json, "wx") == 1;
                e.isZfbPay = DataUtils.getInt(json, "zfb") == 1;
                listener.success(e);
            }

            @Override
            public void failure(String code, String msg) {
                listener.error(msg);
            }
        });
    }

    public static void order(String vipId, String payType, PayTypeListener l) {
        HttpBody body = new HttpBody().add("vip_id", vipId).add("pay_type", payType);
        OkhttpManager.getInstance().post(BasisInfo.api() + "order", body.build(), new BaseCallbackString() {
            @Override
            public void success(String result) throws JSONException {
                JSONObject json = new JSONObject(result);
                if ("wx".equals(payType)) {
                    WeChatPayEntity e = new WeChatPayEntity();
                    e.appid = DataUtils.getString(json, "appid");
                    e.partnerid = DataUtils.getString(json, "partnerid");
                    e.prepayid = DataUtils.getString(json, "prepayid");
                    e.packageValue = DataUtils.getString(json, "package");
                    e.noncestr = DataUtils.getString(json, "noncestr");
                    e.timestamp = DataUtils.getString(json, "timestamp");
                    e.sign = DataUtils.getString(json, "sign");
                    l.weChat(e);
                } else {
                    l.aliPay(DataUtils.getString(json, "order_info"));
                }
            }

            @Override
            public void failure(String code, String msg) {
                Toaster.toast(msg);
                l.error();
            }
        });
    }
}
