/*
 * Robolectric tests of login. The first covers the login-choice dialog, where every button
 * dismisses the dialog and the QQ, WeChat and phone choices each start their own path. The others
 * cover the phone login screen's number, code, agreement and countdown rules. Phone login runs
 * against the backend server from AppTestCase, whose smsCode returns the code that was sent.
 * Success is read back from SPUtils and from the flags in Events.
 */
package com.mx.milerex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.mx.milerex.ui.LoginActivity;
import com.mx.milerex.ui.MainActivity;
import com.mx.milerex.utils.LoginUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class LoginTest extends AppTestCase {
    /**
     * Runs pending main-thread work first so a toast posted by the last click is visible.
     */
    private static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Opens the dialog through LoginUtils.login, clicks the given view and checks that the dialog
     * closed.
     */
    private static void choose(Activity host, int id) {
        LoginUtils.login(host);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(id).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void dialogChoicesEachDismiss() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        choose(a, R.id.iv_login_qq);
        assertEquals("未安装QQ", toast());
        choose(a, R.id.iv_login_wx);
        // The WeChat choice must send an auth request with the snsapi_userinfo scope, as
        // WeChatPay.weChatLogin builds it.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.lastRequest).scope);
        choose(a, R.id.iv_login_sj);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        choose(a, R.id.iv_dialog_cancel);
    }

    @Test
    public void phoneLoginSavesUserPostsEventAndCloses() {
        Events events = new Events();
        // The user name comes from the number's last four digits: 13903000003 gives 用户0003. The
        // single flag "1" is the login event posted on success.
        assertTrue(loginByPhone("13903000003").isFinishing());
        assertTrue(SPUtils.isLogin());
        assertEquals("用户0003", SPUtils.getUser().name);
        assertEquals(SPUtils.getUser().id, SPUtils.getUserId());
        assertEquals(List.of("1"), events.seen);
    }

    @Test
    public void phoneLoginRules() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = a.findViewById(R.id.et_login_phone);
        EditText code = a.findViewById(R.id.et_login_yzm);
        TextView send = a.findViewById(R.id.tv_login_send);
        TextView xy = a.findViewById(R.id.tv_login_xy);
        // A ten-digit number is rejected before any request, so the send button stays enabled.
        phone.setText("1390300000");
        send.performClick();
        assertEquals("请输入正确的手机号", toast());
        assertTrue(send.isEnabled());

        phone.setText("13903000004");
        send.performClick();
        // After a valid send the button disables and shows a two-digit count followed by S. It is
        // still counting at thirty seconds, and at sixty seconds it re-enables with its idle text.
        await(() -> !send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().matches("\\d\\dS"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(send.isEnabled());
        assertEquals("获取", send.getText().toString());

        // Three failing code cases in order: a five-digit code fails the local check; a six-digit
        // code is then stopped while the agreement is unticked; once agreed, the server rejects
        // the wrong code, so the screen stays open and nobody is logged in.
        String right = server.smsCode("13903000004");
        code.setText(right.substring(1));
        a.findViewById(R.id.tv_login_dl).performClick();
        assertEquals("请输入正确的验证码", toast());
        // Picks a six-digit code that always differs from the one the server sent.
        code.setText(right.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.tv_login_dl).performClick();
        assertEquals("请先阅读和同意协议", toast());
        // Each click on xy toggles the stored agreement flag, so three clicks leave it agreed.
        xy.performClick();
        assertTrue(SPUtils.getAgree());
        xy.performClick();
        assertFalse(SPUtils.getAgree());
        xy.performClick();
        a.findViewById(R.id.tv_login_dl).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertFalse(SPUtils.isLogin());

        // The agreement text carries clickable spans. The span over each phrase must open the
        // matching agreement or privacy page on the backend.
        Spanned s = (Spanned) xy.getText();
        String t = s.toString();
        assertEquals(server.api() + "agreement", link(a, s, t.indexOf("用户协议")));
        assertEquals(server.api() + "privacy", link(a, s, t.indexOf("隐私政策")));
    }

    /**
     * Clicks the first clickable span covering the character at index at, and returns the data URI
     * of the activity that span started.
     */
    private static String link(Activity a, Spanned s, int at) {
        s.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(null);
        return shadowOf(a).getNextStartedActivity().getDataString();
    }
}
