/*
 * Builds WeChat SDK requests and sends them through an IWXAPI that is created for each call. One
 * path is a sign-in auth request. The other is a PayReq filled field by field from a server-issued
 * WeChatPayEntity. Neither method returns a result.
 */
package com.mx.milerex.pay;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BasisInfo;

/**
 * WeChat sign-in and payment requests; the answers come back through WXEntryActivity and WXPayEntryActivity.
 */
public class WeChatPay {

    /**
     * Creates and registers a new IWXAPI with the app id from BasisInfo on every call. Nothing is
     * cached, so registration repeats for each request.
     */
    private static IWXAPI api(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, BasisInfo.getWxId(), true);
        api.registerApp(BasisInfo.getWxId());
        return api;
    }

    public static void weChatLogin(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat echoes the state value back in the auth response.
        req.state = "milerex_login";
        api(context).sendReq(req);
    }

    /**
     * Copies the server's signed order fields unchanged, because the sign is computed over them
     * and any change would make WeChat reject it.
     */
    public static void pay(Activity activity, WeChatPayEntity entity) {
        PayReq req = new PayReq();
        req.appId = entity.appid;
        req.partnerId = entity.partnerid;
        req.prepayId = entity.prepayid;
        req.packageValue = entity.packageValue;
        req.nonceStr = entity.noncestr;
        req.timeStamp = entity.timestamp;
        req.sign = entity.sign;
        api(activity).sendReq(req);
    }
}
