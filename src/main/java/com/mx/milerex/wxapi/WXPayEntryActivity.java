/*
 * Receives WeChat payment results from the SDK, reports them, and then closes itself without
 * animation. The intent is passed to the SDK on creation and on each new intent. onResp then maps
 * the error code: 0 posts a PayEntity on the default EventBus, while -1 and -2 only show a toast.
 */
package com.mx.milerex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, BasisInfo.getWxId(), true);
        api.registerApp(BasisInfo.getWxId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reusing the existing instance means this path, not onCreate, handles later payment
        // callbacks.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Error codes other than 0, -1 and -2 match no case and produce neither an event nor a
        // toast. Only success reaches EventBus listeners.
        switch (baseResp.errCode) {
            case 0:
                EventBus.getDefault().post(new PayEntity("支付成功"));
                break;
            case -1:
                Toaster.toast("支付失败");
                break;
            case -2:
                Toaster.toast("取消支付");
                break;
        }
        // Runs for every response, so the activity never stays on screen after a result.
        finish();
        overridePendingTransition(0, 0);
    }
}
