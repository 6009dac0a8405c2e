/*
 * Robolectric tests of DetailsActivity: loading a category's track list from the backend, playing
 * a chosen track, showing progress on a seek bar, keeping the list per category, and guarding a
 * paid track behind login and then VIP. Playback state lives in static fields of DetailsActivity
 * (url, pid, utils), which is why the After hook closes it. The public static helpers open, load
 * and read that screen.
 */
package com.mx.milerex.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.milerex.AppTestCase;
import com.mx.milerex.R;
import com.mx.milerex.dialog.LoginDialog;
import com.mx.milerex.entity.DataEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/**
 * A 900dp-tall screen leaves room to lay out the rows. row() reads laid-out view holders, and
 * findViewHolderForAdapterPosition returns null for a row that is not laid out.
 */
@Config(qualifiers = "h900dp")
public class DetailsActivityTest extends AppTestCase {
    @After
    public void stop() {
        // Closes the static player state so one test's playback does not carry into the next.
        DetailsActivity.close();
    }

    /**
     * Passes only the id inside a DataEntity extra. The controller is returned unbuilt so callers
     * choose the lifecycle steps.
     */
    public static ActivityController<DetailsActivity> open(String id) {
        DataEntity e = new DataEntity();
        e.id = id;
        return Robolectric.buildActivity(DetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("DataEntity", e));
    }

    public static DetailsActivity loaded(String id) {
        DetailsActivity a = open(id).setup().get();
        // Waits for the three rows, then idles once more so the RecyclerView lays them out before
        // row() is used.
        await(() -> count(a) == 3);
        idle();
        return a;
    }

    public static int count(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rlv_details)).getAdapter().getItemCount();
    }

    public static View row(Activity a, int i) {
        return ((RecyclerView) a.findViewById(R.id.rlv_details)).findViewHolderForAdapterPosition(i).itemView;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String track(int id) {
        // Track URLs reuse the backend's address with api/v1/ replaced by media/track/<id>.wav, so
        // id 501 ends in media/track/501.wav. knowMedia then gives Robolectric's MediaPlayer a
        // 60000 ms duration for that URL.
        String url = BackendServer.start().api().replace("api/v1/", "media/track/" + id + ".wav");
        knowMedia(url);
        return url;
    }

    @Test
    public void freeTrackPlaysAndBarSeeksAndListIsKeptPerCategory() {
        String url = track(501);
        ActivityController<DetailsActivity> c = open("5").setup();
        DetailsActivity a = c.get();
        await(() -> count(a) == 3);
        idle();
        row(a, 0).performClick();
        // Five seconds of looper time plus one more task let playback advance and the progress
        // update run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(Looper.getMainLooper()).runToNextTask();
        assertEquals(url, DetailsActivity.url);
        assertEquals("5", DetailsActivity.pid);
        View root = a.getWindow().getDecorView();
        // The end label is the 60000 ms duration that knowMedia registered.
        assertEquals("01:00", text(root, R.id.tv_data_details_end));
        int pos = DetailsActivity.utils.getCurrentPosition();
        assertTrue(pos >= 4000);
        SeekBar bar = a.findViewById(R.id.sb_play_item);
        // Progress is the position divided by 600, so the bar runs from 0 to 100 over 60000 ms.
        // Progress 50 therefore seeks to 30000 ms.
        assertEquals(pos / 600, bar.getProgress());
        assertEquals(com.yc.basis.utils.MediaPlayerUtils.calculateTime(pos), text(root, R.id.tv_data_details_start));
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.iv_data_details_item_bf).getVisibility());
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.tv_data_details_item_number).getVisibility());
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.iv_data_details_item_bf).getVisibility());
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
        assertEquals(30000, DetailsActivity.utils.getCurrentPosition());

        // Destroys the screen, loads category 6, then recreates category 5. On create the list
        // already holds three rows before any fetch can run. After resume, the first row shows
        // category 5's name again.
        c.pause().stop().destroy();
        assertEquals("晨间唤醒·引导练习", text(row(loaded("6"), 0), R.id.tv_data_details_item_name));
        c = open("5").create();
        assertEquals(3, count(c.get()));
        c.start().resume().visible();
        idle();
        assertEquals("专注力提升·引导练习", text(row(c.get(), 0), R.id.tv_data_details_item_name));
    }

    @Test
    public void unknownClassShowsError() {
        DetailsActivity a = open("999").setup().get();
        await(() -> "获取详情数据错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(a));
    }

    @Test
    public void vipTrackNeedsLoginThenVip() {
        // Track 303 is the third row of category 3. A click on that row first demands a login.
        String vip = track(303);
        DetailsActivity a = loaded("3");
        row(a, 2).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        loginByPhone("13800000031");
        row(a, 2).performClick();
        // A logged-in non-VIP user gets a dialog whose OK button opens VipMxActivity, and the
        // track does not start.
        ShadowDialog.getLatestDialog().findViewById(R.id.basis_dialog_ok).performClick();
        assertEquals(VipMxActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals(vip, DetailsActivity.url);
        // Only after logging in as a user the server marks as VIP does the same click play the
        // paid track.
        server.setVip("13800000032", System.currentTimeMillis() / 1000 + 86400);
        loginByPhone("13800000032");
        row(a, 2).performClick();
        assertEquals(vip, DetailsActivity.url);
    }
}
