package com.mx.milerex.ui;

import static com.mx.milerex.ui.DetailsActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mx.milerex.AppTestCase;
import com.mx.milerex.R;
import com.mx.milerex.utils.BuildConfigUtils;
import com.yc.basis.entrance.MyApplication;
import com.yc.basis.utils.File10Util;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestCase {
    @After
    public void stop() {
        DetailsActivity.close();
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static ViewPager pager(Activity a) {
        return a.findViewById(R.id.vp_main);
    }

    static void tab(Activity a, int id, boolean on, int icon) {
        TextView t = a.findViewById(id);
        assertEquals(on ? 0xFFFFFFFF : 0xFF666666, t.getCurrentTextColor());
        assertEquals(icon, shadowOf(t.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    static void channel(String name) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo("com.mx.milerex").applicationInfo.metaData.putString("channel", name);
    }

    @Test
    public void startShowsTabsAndSelectsByTapAndSwipe() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.context);
        MainActivity a = start();
        assertEquals(4, pager(a).getAdapter().getCount());
        int[] ids = {R.id.tv_main_two, R.id.tv_main_one, R.id.tv_main_three, R.id.tv_main_four};
        String[] names = {"冥想", "自定义", "呼吸", "我的"};
        for (int i = 0; i < 4; i++) {
            TextView t = a.findViewById(ids[i]);
            assertEquals(names[i], t.getText().toString());
            assertEquals(View.VISIBLE, t.getVisibility());
        }
        tab(a, R.id.tv_main_two, true, R.drawable.mingxiang_s1);
        a.findViewById(R.id.tv_main_four).performClick();
        assertEquals(3, pager(a).getCurrentItem());
        tab(a, R.id.tv_main_four, true, R.drawable.wode_s1);
        tab(a, R.id.tv_main_two, false, R.drawable.mingxiang_uns1);
        pager(a).setCurrentItem(1);
        tab(a, R.id.tv_main_one, true, R.drawable.zidingyi_s);
        tab(a, R.id.tv_main_four, false, R.drawable.wode_uns1);
    }

    static void sound(Activity a) {
        a.findViewById(R.id.tv_main_one).performClick();
        idle();
        ((RecyclerView) a.findViewById(R.id.rlv_one)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.ll_one_son).performClick();
        await(() -> a.findViewById(R.id.fl_one).getVisibility() == View.VISIBLE);
    }

    @Test
    public void startingOnePlayerStopsTheOthers() {
        loginByPhone("13800000013");
        knowMedia(File10Util.getFilePath("sleepVideo", "ocean.wav"));
        track(701);
        MainActivity a = start();
        View mix = a.findViewById(R.id.fl_one), breathe = a.findViewById(R.id.iv_three_bf);
        row(loaded("7"), 0).performClick();
        assertEquals("7", DetailsActivity.pid);
        sound(a);
        assertEquals("", DetailsActivity.pid);
        a.findViewById(R.id.tv_main_three).performClick();
        idle();
        breathe.performClick();
        assertTrue(breathe.isSelected());
        assertEquals(View.GONE, mix.getVisibility());
        sound(a);
        assertFalse(breathe.isSelected());
        row(loaded("7"), 0).performClick();
        assertEquals(View.GONE, mix.getVisibility());
    }

    @Test
    public void huaweiChannelShowsCustomTabPastReviewDate() {
        channel("huawei");
        assertFalse(BuildConfigUtils.isTime());
        assertFalse(BuildConfigUtils.isHuaWei());
        MainActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_main_one).getVisibility());
        assertEquals(4, pager(a).getAdapter().getCount());
    }
}
