/*
 * Tests the WeChat sign-in round trip. WeChatPay.weChatLogin sends the auth request. A SendAuth
 * response handed to WXEntryActivity through its intent then drives a backend login or a failure
 * event.
 */
package com.mx.milerex;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mx.milerex.pay.WeChatPay;
import com.mx.milerex.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class WeChatTest extends AppTestCase {
    /** Starts an entry screen with WeChat's answer, as the WeChat app would. */
    static Activity answer(Class<? extends Activity> screen, BaseResp resp) {
        // toBundle writes the response into the SDK's extras format, which the entry screen reads
        // back from its starting intent.
        Bundle b = new Bundle();
        resp.toBundle(b);
        return Robolectric.buildActivity(screen, new Intent().putExtras(b)).setup().get();
    }

    private static SendAuth.Resp auth(int err, String code) {
        SendAuth.Resp r = new SendAuth.Resp();
        r.errCode = err;
        r.code = code;
        return r;
    }

    @Test
    public void codeLogsInThroughBackend() {
        Events events = new Events();
        WeChatPay.weChatLogin(RuntimeEnvironment.getApplication());
        assertTrue(WXAPIFactory.lastRequest instanceof SendAuth.Req);
        // nanoTime makes the code different on every run. The entry screen finishes at once, and
        // the login event arrives later from the backend reply.
        assertTrue(answer(WXEntryActivity.class, auth(0, "t3-" + System.nanoTime())).isFinishing());
        await(() -> !events.seen.isEmpty());
        assertEquals(List.of("1"), events.seen);
        assertTrue(SPUtils.isLogin());
        assertTrue(SPUtils.getUser().name.startsWith("微信用户"));
    }

    @Test
    public void errorOrRefusedCodePostsZero() {
        Events events = new Events();
        // A refused answer (-2) and a success carrying an empty code each post flag "0" and log
        // nobody in.
        assertTrue(answer(WXEntryActivity.class, auth(-2, null)).isFinishing());
        answer(WXEntryActivity.class, auth(0, ""));
        await(() -> events.seen.size() == 2);
        assertEquals(List.of("0", "0"), events.seen);
        assertFalse(SPUtils.isLogin());
    }
}
