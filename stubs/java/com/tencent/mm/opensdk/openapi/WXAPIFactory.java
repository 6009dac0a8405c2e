// Stand-in for the WeChat OpenSDK (sign-in and billing SDK, not rebuilt). No WeChat app is on this machine, so a
// request goes nowhere (it is only kept as lastRequest); handleIntent turns an intent that carries an answer, as the
// WeChat app would send it to WXEntryActivity or WXPayEntryActivity, into onResp.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    public static BaseReq lastRequest;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey(BaseResp.KEY_TYPE)) {
                    return false;
                }
                int type = extras.getInt(BaseResp.KEY_TYPE);
                // Every type but pay becomes SendAuth.Resp here; the SDK makes a matching answer
                // for each type.
                BaseResp resp = type == PayReq.TYPE ? new PayResp() : new SendAuth.Resp();
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
