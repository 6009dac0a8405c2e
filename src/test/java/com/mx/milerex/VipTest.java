/*
 * Robolectric tests of the VIP screen: plan loading and selection, and the WeChat PayReq built
 * from the server's order. They also cover Alipay results posted as pay events, WeChat pay answers
 * delivered to WXPayEntryActivity, and the WeChat login started for a logged-out visit. Expiry
 * values are epoch seconds on the server and are compared as yyyy-MM-dd strings.
 */
package com.mx.milerex;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mx.milerex.ui.VipMxActivity;
import com.mx.milerex.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VipTest extends AppTestCase {
    private static VipMxActivity open() {
        return Robolectric.buildActivity(VipMxActivity.class).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a laid-out child, so each check
     * reflects the adapter's current state.
     */
    private static View row(GridView gv, int i) {
        return gv.getAdapter().getView(i, null, gv);
    }

    private static String expiry(long due) {
        return "到期时间:" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(due * 1000));
    }

    /**
     * A WeChat pay response with only the error code set. In the SDK, 0, -1 and -2 are success,
     * general error and user cancel.
     */
    private static PayResp payResp(int err) {
        PayResp r = new PayResp();
        r.errCode = err;
        return r;
    }

    @Test
    public void plansAndPayments() {
        server.setVip("13903000005", System.currentTimeMillis() / 1000 + 86400);
        loginByPhone("13903000005");
        // Registered after the login, so the login event is not recorded and only pay flags land
        // in seen.
        Events events = new Events();
        VipMxActivity a = open();
        View root = a.getWindow().getDecorView();
        GridView gv = a.findViewById(R.id.rlv_vip);
        // Waits until all three plans are loaded and the first row's WeChat price is visible.
        await(() -> gv.getAdapter().getCount() == 3
                && row(gv, 0).findViewById(R.id.tv_vip_item_wx).getVisibility() == View.VISIBLE);
        View first = row(gv, 0);
        assertEquals("月度会员", text(first, R.id.tv_vip_item_name));
        assertEquals("¥18.00", text(first, R.id.tv_vip_item_wx));
        assertEquals("¥45.00", text(row(gv, 1), R.id.tv_vip_item_zfb));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_vip_item_zfb).getVisibility());
        assertEquals("月度会员", text(root, R.id.tv_vip_hyName));
        // The first plan starts selected and its name fills the header. The view_vip_tj mark is
        // shown on row 2 and hidden on row 0.
        assertTrue(first.findViewById(R.id.ll_vip_item).isSelected());
        assertEquals(View.GONE, first.findViewById(R.id.view_vip_tj).getVisibility());
        assertEquals(View.VISIBLE, row(gv, 2).findViewById(R.id.view_vip_tj).getVisibility());
        // Clicking position 1 moves the selection from row 0 to row 1.
        gv.performItemClick(null, 1, 1);
        assertFalse(row(gv, 0).findViewById(R.id.ll_vip_item).isSelected());
        assertTrue(row(gv, 1).findViewById(R.id.ll_vip_item).isSelected());

        // Cleared first so the await only sees a request made by this click.
        WXAPIFactory.lastRequest = null;
        a.findViewById(R.id.tv_vip_wx).performClick();
        await(() -> WXAPIFactory.lastRequest instanceof PayReq);
        PayReq req = (PayReq) WXAPIFactory.lastRequest;
        assertEquals("wxmilerexdemo", req.appId);
        assertEquals("1900000109", req.partnerId);
        // The order fields follow WeChat's app-pay format: a wx-prefixed prepay id, the fixed
        // Sign=WXPay package, a 16-hex nonce, a timestamp in seconds within a minute of now, and a
        // 32-character uppercase hex sign.
        assertTrue(req.prepayId.matches("wx\\d{20}"));
        assertEquals("Sign=WXPay", req.packageValue);
        assertTrue(req.nonceStr.matches("[0-9a-f]{16}"));
        assertTrue(Math.abs(Long.parseLong(req.timeStamp) - System.currentTimeMillis() / 1000) < 60);
        assertTrue(req.sign.matches("[0-9A-F]{32}"));

        // Alipay is paid twice. Without a preset status, the first pay event carries the failure
        // flag. After setNextResultStatus("9000"), the second carries the success flag.
        a.findViewById(R.id.tv_vip_zfb).performClick();
        await(() -> events.seen.size() == 1);
        PayTask.setNextResultStatus("9000");
        a.findViewById(R.id.tv_vip_zfb).performClick();
        await(() -> events.seen.size() == 2);
        // WeChat answers -1 and -2 only toast. Only 0 posts a pay event, which is the third,
        // successful flag in the final list.
        answer(-1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        answer(-2);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        answer(0);
        assertEquals(List.of("支付失败", "支付成功", "支付成功"), events.seen);
    }

    /**
     * Delivers a pay response to WXPayEntryActivity as WeChat would, then idles so its toast and
     * event are posted.
     */
    private static void answer(int err) {
        WeChatTest.answer(WXPayEntryActivity.class, payResp(err));
        idle();
    }

    @Test
    public void loggedOutVisitStartsWeChatLoginAndExpiryFollowsUser() {
        // Opening the screen while logged out must immediately send a WeChat auth request.
        WXAPIFactory.lastRequest = null;
        VipMxActivity a = open();
        assertTrue(WXAPIFactory.lastRequest instanceof SendAuth.Req);
        long due = System.currentTimeMillis() / 1000 + 86400;
        server.setVip("13903000006", due);
        loginByPhone("13903000006");
        // The screen opened before login shows the new user's expiry once the phone login
        // completes, without being reopened.
        assertEquals(expiry(due), text(a.getWindow().getDecorView(), R.id.tv_vip_hyTime));

        // After the server extends VIP by 30 days, a newly opened screen must fetch and show the
        // later date.
        long renewed = due + 86400 * 30;
        server.setVip("13903000006", renewed);
        View b = open().getWindow().getDecorView();
        await(() -> expiry(renewed).equals(text(b, R.id.tv_vip_hyTime)));
    }
}
