/*
 * Walks MainActivity's last tab through logged-out, logged-in and logged-out again. Logged out, it
 * shows the default photo and a login button that opens LoginDialog. After a phone login it shows
 * the user's name, photo tag, VIP expiry and ad switch. The same button then logs out and restores
 * the logged-out view.
 */
package com.mx.milerex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mx.milerex.dialog.LoginDialog;
import com.mx.milerex.ui.MainActivity;
import com.mx.milerex.ui.VipMxActivity;
import com.yc.basis.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MeFragmentTest extends AppTestCase {
    private MainActivity main;

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsUserVipAndLogsInAndOut() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fourth tab button must select the ViewPager's last page.
        main.findViewById(R.id.tv_main_four).performClick();
        ViewPager pager = main.findViewById(R.id.vp_main);
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
        ImageView photo = main.findViewById(R.id.basis_me_photo);
        ImageView kg = main.findViewById(R.id.basis_me_vip_kg);
        assertEquals(R.drawable.user_default, shadowOf(photo.getDrawable()).getCreatedFromResId());
        assertEquals("未登录", text(R.id.basis_me_name));
        assertEquals("登录", text(R.id.basis_me_login));
        main.findViewById(R.id.basis_me_login).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The server takes expiry in epoch seconds, here 30 days ahead. The screen shows it as a
        // yyyy-MM-dd date in the default zone, so the expected text converts it back to
        // milliseconds.
        long due = System.currentTimeMillis() / 1000 + 30 * 86400;
        server.setVip("13903000001", due);
        loginByPhone("13903000001");
        assertEquals("用户0001", text(R.id.basis_me_name));
        assertEquals("退出登录", text(R.id.basis_me_login));
        // The photo view keeps the user's photo value as its tag, which is how the test sees what
        // was shown.
        assertEquals(SPUtils.getUser().photo, photo.getTag());
        assertEquals("会员中心    到期时间:" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(due * 1000)),
                text(R.id.basis_me_vip));
        assertFalse(kg.isSelected());
        // kg toggles the ad setting stored in SPUtils.
        kg.performClick();
        assertTrue(kg.isSelected());
        assertTrue(SPUtils.getAd());
        main.findViewById(R.id.basis_me_vip).performClick();
        assertEquals(VipMxActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logging out also drops the expiry suffix from the VIP line and deselects kg.
        main.findViewById(R.id.basis_me_login).performClick();
        assertFalse(SPUtils.isLogin());
        assertEquals("未登录", text(R.id.basis_me_name));
        assertEquals("登录", text(R.id.basis_me_login));
        assertEquals("会员中心", text(R.id.basis_me_vip));
        assertFalse(kg.isSelected());
    }
}
