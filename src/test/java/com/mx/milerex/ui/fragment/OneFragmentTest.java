package com.mx.milerex.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.milerex.AppTestCase;
import com.mx.milerex.R;
import com.mx.milerex.ui.MainActivity;
import com.mx.milerex.ui.VipMxActivity;
import com.mx.milerex.utils.VideoUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.utils.File10Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class OneFragmentTest extends AppTestCase {
    private ActivityController<MainActivity> c;
    private MainActivity a;
    private final List<MediaPlayer> ps = new ArrayList<>();

    private void open() {
        for (String n : new VideoUtils().map.values()) knowMedia(File10Util.getFilePath("sleepVideo", n));
        ShadowMediaPlayer.setCreateListener((p, s) -> {
            ps.add(p);
            s.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        a.findViewById(R.id.tv_main_one).performClick();
        idle();
    }

    static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static View row(RecyclerView list, int pos) {
        pass(50);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void pick(int pos) {
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rlv_timing), pos).performClick();
        idle();
    }

    static void drag(SeekBar bar, int p) {
        bar.setProgress(p);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private View sound(int pos) {
        return row(a.findViewById(R.id.rlv_one), pos).findViewById(R.id.ll_one_son);
    }

    private int playing() {
        return (int) ps.stream().filter(MediaPlayer::isPlaying).count();
    }

    private String count() {
        idle();
        return a.findViewById(R.id.fl_one).getVisibility() == View.VISIBLE
                ? ((TextView) a.findViewById(R.id.tv_yl_number)).getText().toString() : "0";
    }

    private void play(int pos) {
        int n = playing() + 1;
        sound(pos).performClick();
        await(() -> playing() == n);
    }

    @Test
    public void mixerDownloadsOnceLoopsOnTwoPlayersAndToggles() {
        open();
        RecyclerView.Adapter<?> g = ((RecyclerView) a.findViewById(R.id.rlv_one)).getAdapter();
        int[] types = new int[4];
        for (int i = 0; i < g.getItemCount(); i++) types[g.getItemViewType(i)]++;
        assertArrayEquals(new int[]{0, 7, 54, 1}, types);
        play(1);
        assertTrue(new File(File10Util.getFilePath("sleepVideo", "ocean.wav")).length() > 0);
        assertEquals("1", count());
        assertTrue(sound(1).isSelected());
        MediaPlayer p1 = ps.get(0), p2 = ps.get(1);
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(p2).getState());
        pass(57000);
        assertTrue(p2.isPlaying());
        assertFalse(p1.isPlaying());
        assertEquals(0, p1.getCurrentPosition());
        assertEquals(0.5f, shadowOf(p2).getLeftVolume(), 1e-3);
        drag(((View) sound(1).getParent()).findViewById(R.id.sb_one_son), 20);
        assertEquals(0.2f, shadowOf(p2).getLeftVolume(), 1e-3);
        View bf = a.findViewById(R.id.iv_one_bf);
        bf.performClick();
        assertFalse(bf.isSelected());
        assertEquals(0, playing());
        bf.performClick();
        assertEquals(1, playing());
        sound(1).performClick();
        assertEquals(0, playing());
        assertEquals("0", count());
        sound(1).performClick();
        assertEquals(1, playing());
        assertEquals("1", count());
    }

    @Test
    public void failedFetchLongTracksAndPauseReuseOrCloseDuringHandover() throws Exception {
        open();
        server.setVip("13900000204", 4102444800L);
        loginByPhone("13900000204");
        File dir = new File(a.getFilesDir(), "sleepVideo");
        assertTrue(dir.delete() && dir.createNewFile());
        sound(1).performClick();
        await(() -> !sound(1).isSelected());
        assertEquals("0", count());
        assertTrue(dir.delete());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(File10Util.getFilePath("sleepVideo", "ocean.wav")),
                new ShadowMediaPlayer.MediaInfo(200000, 0));
        play(1);
        pass(196500);
        assertEquals(2, playing());
        View bf = a.findViewById(R.id.iv_one_bf);
        bf.performClick();
        pass(1000);
        assertEquals(0, playing());
        bf.performClick();
        assertTrue(ps.get(0).isPlaying());
        pass(1000);
        assertTrue(ps.get(1).isPlaying());
        assertEquals(1, playing());
        sound(1).performClick();
        play(2);
        pass(56500);
        assertEquals(2, playing());
        c.destroy();
        pass(1000);
    }

    @Test
    public void counterSendsGuestToWeChatAndNonVipToVipDialogAndFiveAtMost() {
        WXAPIFactory.lastRequest = null;
        open();
        play(1);
        play(2);
        sound(3).performClick();
        assertTrue(WXAPIFactory.lastRequest instanceof SendAuth.Req);
        assertEquals("2", count());
        loginByPhone("13900000201");
        sound(3).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(com.yc.basis.R.id.basis_dialog_ok).performClick();
        assertEquals(VipMxActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", count());
        server.setVip("13900000202", 4102444800L);
        loginByPhone("13900000202");
        play(3);
        play(4);
        play(5);
        sound(6).performClick();
        idle();
        assertEquals(a.getString(R.string.toast_1), ShadowToast.getTextOfLatestToast());
        assertEquals("5", count());
        assertEquals(5, playing());
    }

    @Test
    public void mixerDialogSetsVolumesMutesAndDeletes() {
        open();
        play(1);
        play(2);
        a.findViewById(R.id.iv_one_yl).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView list = d.findViewById(R.id.rlv_play);
        drag(row(list, 0).findViewById(R.id.sb_play_item), 30);
        assertEquals(1, ps.stream().filter(p -> p.isPlaying() && Math.abs(shadowOf(p).getLeftVolume() - 0.3f) < 1e-3).count());
        drag(d.findViewById(R.id.sb_play), 0);
        assertEquals(R.drawable.jingyin1, shadowOf(((ImageView) d.findViewById(R.id.iv_play_yl)).getDrawable()).getCreatedFromResId());
        assertEquals(2, ps.stream().filter(p -> p.isPlaying() && shadowOf(p).getLeftVolume() == 0).count());
        row(list, 0).findViewById(R.id.iv_play_item_delete).performClick();
        assertEquals("1", count());
        assertTrue(d.isShowing());
        row(list, 0).findViewById(R.id.iv_play_item_delete).performClick();
        assertFalse(d.isShowing());
        assertEquals("0", count());
        assertEquals(0, playing());
    }

    private static void spin(View wheel, int rows) {
        float h = wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 4 * h, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, (4 - rows) * h, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, (4 - rows) * h, 0));
    }

    @Test
    public void sleepTimerCountsDownStopsPlaybackAndNoneClearsIt() {
        open();
        play(1);
        View bf = a.findViewById(R.id.iv_one_bf), ds = a.findViewById(R.id.iv_one_ds);
        TextView time = a.findViewById(R.id.tv_one_time);
        ds.performClick();
        pick(1);
        assertEquals("00:09:59", time.getText().toString());
        ds.performClick();
        pick(0);
        assertEquals(View.GONE, time.getVisibility());
        bf.performClick();
        pass(601000);
        assertEquals(1, playing());
        ds.performClick();
        pick(4);
        Dialog c = ShadowDialog.getLatestDialog();
        spin(c.findViewById(R.id.wp_time_1), 1);
        spin(c.findViewById(R.id.wp_time_2), 1);
        c.findViewById(R.id.tv_dialog_ok).performClick();
        idle();
        assertEquals("01:00:59", time.getText().toString());
        pass(3600000);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals(1, playing());
        pass(61000);
        assertEquals(View.GONE, time.getVisibility());
        assertFalse(bf.isSelected());
        assertEquals(0, playing());
    }
}
