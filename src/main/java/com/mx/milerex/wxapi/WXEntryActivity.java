/*
 * Receives WeChat SDK callbacks and turns a login result into an app-wide event. On creation, and
 * again on each new intent, the activity hands the intent to the SDK, which dispatches to onResp.
 * A failed response posts a LoginEventEntity of "0". A successful login response sends its auth
 * code to WeChatHttp.login, whose outcome posts "1" or "0" on the default EventBus.
 */
package com.mx.milerex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.WeChatHttp;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 登陆
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    /**
     * 分享
     */
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id both creates and registers the API object, and both must happen before
        // handleIntent runs.
        api = WXAPIFactory.createWXAPI(this, BasisInfo.getWxId(),true);
        api.registerApp(BasisInfo.getWxId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest callback when the existing instance is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        int type = baseResp.getType();

        // Any nonzero error code posts "0", whatever the response type. A successful response of a
        // non-login type posts nothing.
        if (baseResp.errCode != 0) {
            EventBus.getDefault().post(new LoginEventEntity("0"));
        } else {
            if (type == RETURN_MSG_TYPE_LOGIN) {
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                if (resp != null) {
                    // The HTTP result arrives after finish below has already run. For that reason
                    // the listener only posts to EventBus and never touches this activity.
                    WeChatHttp.login(resp.code, new BaseHttpListener() {
                        @Override
                        public void success(Object o) {
                            EventBus.getDefault().post(new LoginEventEntity("1"));
                        }

                        @Override
                        public void error(String error) {
                            EventBus.getDefault().post(new LoginEventEntity("0"));
                        }
                    });
                }
            }
        }

        // Closes immediately for every response, with the zero animation ids suppressing the
        // transition.
        finish();
        overridePendingTransition(0, 0);
    }

}
