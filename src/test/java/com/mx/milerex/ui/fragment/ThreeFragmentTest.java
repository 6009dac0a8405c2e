package com.mx.milerex.ui.fragment;

import static com.mx.milerex.ui.fragment.OneFragmentTest.pass;
import static com.mx.milerex.ui.fragment.OneFragmentTest.pick;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mx.milerex.AppTestCase;
import com.mx.milerex.R;
import com.mx.milerex.dialog.LoginDialog;
import com.mx.milerex.ui.MainActivity;
import com.mx.milerex.utils.BreatheUtils1;
import com.yc.basis.widget.ViewPagerFixed;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class ThreeFragmentTest extends AppTestCase {
    private MainActivity a;
    private ThreeFragment f;
    private View bf;

    private void open() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.tv_main_three).performClick();
        idle();
        f = (ThreeFragment) a.getFragmentManager().getFragments().stream()
                .filter(x -> x instanceof ThreeFragment).findFirst().get();
        bf = a.findViewById(R.id.iv_three_bf);
    }

    private static MotionEvent touch(int action, float x) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, 10, 0);
    }

    private static long until(TextView t, String s) throws InterruptedException {
        for (int i = 0; i < 100 && !s.equals(t.getText().toString()); i++) {
            pass(100);
            Thread.sleep(80);
        }
        assertEquals(s, t.getText().toString());
        return SystemClock.uptimeMillis();
    }

    @Test
    public void breathingNeedsLoginRunsPhasesWithCuesAndLocksSwiping() throws Exception {
        open();
        bf.performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertFalse(bf.isSelected());
        loginByPhone("13900000203");

        ViewPagerFixed vp = f.vp;
        ViewGroup points = a.findViewById(R.id.ll_three_point);
        vp.setCurrentItem(2);
        idle();
        assertTrue(points.getChildAt(2).isSelected());
        assertFalse(points.getChildAt(0).isSelected());
        vp.setCurrentItem(0);
        idle();
        assertTrue(points.getChildAt(0).isSelected());

        View bar = a.findViewById(R.id.seekbar);
        ViewGroup fz = a.findViewById(R.id.fl_three_fz);
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, bar.getWidth()));
        assertEquals(View.VISIBLE, fz.getChildAt(2).getVisibility());
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, bar.getWidth()));
        assertEquals(View.INVISIBLE, fz.getChildAt(2).getVisibility());

        ShadowChoreographer.setPaused(true);
        long t0 = SystemClock.uptimeMillis();
        bf.performClick();
        assertTrue(bf.isSelected());
        assertFalse(vp.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100)));
        View page = f.views.get(0);
        TextView desc = page.findViewById(R.id.tv_three_desc);
        assertEquals("吸气", desc.getText().toString());
        Field pf = BreatheUtils1.class.getDeclaredField("pool");
        pf.setAccessible(true);
        SoundPool pool = (SoundPool) pf.get(f.breatheUtils);
        assertTrue(until(desc, "保持") - t0 < 4000);
        assertTrue(page.findViewById(R.id.fl_three_item_all).getScaleX() > 1.2f);
        assertTrue(page.findViewById(R.id.iv_three_item_point).getRotation() > 100);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.hold));
        until(desc, "呼气");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.breatheout));
        bf.performClick();
        assertFalse(bf.isSelected());
        assertTrue(vp.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100)));
    }

    @Test
    public void breathingTimerStartsWithPlayAndEndsSession() {
        open();
        loginByPhone("13900000203");
        TextView time = a.findViewById(R.id.tv_three_time);
        time.performClick();
        pick(1);
        pass(5000);
        assertEquals("00:10:00", time.getText().toString());
        ShadowChoreographer.setPaused(true);
        bf.performClick();
        pass(1000);
        assertTrue(time.getText().toString().startsWith("00:09:5"));
        pass(30000);
        bf.performClick();
        bf.performClick();
        pass(1000);
        assertTrue(time.getText().toString().startsWith("00:09:5"));
        pass(600000);
        assertEquals(a.getString(R.string.dialog_11), time.getText().toString());
        assertFalse(bf.isSelected());
        time.performClick();
        pick(1);
        time.performClick();
        pick(0);
        bf.performClick();
        pass(601000);
        assertTrue(bf.isSelected());
    }
}
