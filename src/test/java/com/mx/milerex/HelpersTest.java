/*
 * Robolectric tests for several helpers: the breathing countdown's pause, resume and end, the
 * timer text in TimeUtils, the fade-in animation, the bulk sound download in HttpVoide, and
 * MainActivity's storage permission check. Countdown timing is driven by advancing the paused main
 * looper with idleFor, so no real waiting happens. The TimeUtils and download tests need real
 * elapsed time and poll with await instead.
 */
package com.mx.milerex;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.mx.milerex.http.response.HttpVoide;
import com.mx.milerex.ui.MainActivity;
import com.mx.milerex.utils.AnimationUtil1;
import com.mx.milerex.utils.BreatheCountdown1;
import com.mx.milerex.utils.TimeUtils;
import com.mx.milerex.utils.UtilTool;
import com.mx.milerex.utils.VideoUtils;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.File10Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class HelpersTest extends AppTestCase {
    private static String last(List<String> l) {
        return l.get(l.size() - 1);
    }

    /**
     * Advances the main looper's clock by whole seconds and runs every message due within that
     * span.
     */
    private static void idleFor(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    /**
     * The file where the download helper is expected to store a named sound, under the sleepVideo
     * folder.
     */
    private static File sound(String name) {
        return new File(File10Util.getFilePath("sleepVideo", name));
    }

    @Test
    public void breatheCountdownPausesResumesAndEnds() {
        List<String> shown = new ArrayList<>();
        int[] finished = {0};
        BreatheCountdown1.OnCountDownListener l = new BreatheCountdown1.OnCountDownListener() {
            public void onCountDown(String text) {
                shown.add(text);
            }

            public void onCountDownTimeFinish() {
                finished[0]++;
            }
        };
        // secondes is a static field, so setting it here fixes the starting value for the next
        // start(). Three seconds starts the display at 00:03.
        BreatheCountdown1.secondes = 3;
        BreatheCountdown1.start(l);
        idleFor(1);
        assertEquals("00:03", last(shown));
        // Five seconds while paused must post no new text, so paused time is not counted down.
        BreatheCountdown1.pause();
        idleFor(5);
        assertEquals("00:03", last(shown));
        BreatheCountdown1.resume();
        idleFor(1);
        assertEquals("00:02", last(shown));
        // Three more seconds reach 00:00 and fire the finish callback exactly once.
        idleFor(3);
        assertEquals("00:00", last(shown));
        assertEquals(1, finished[0]);
        // After a restart, end() must stop ticking. The list size is unchanged five seconds later,
        // and the finish count stays 1.
        BreatheCountdown1.start(l);
        idle();
        BreatheCountdown1.end();
        int n = shown.size();
        idleFor(5);
        assertEquals(n, shown.size());
        assertEquals(1, finished[0]);
        // formatLeftTime takes seconds and never rolls minutes into hours: 6000 s is 100 minutes,
        // shown as 100:00.
        assertEquals("01:05", UtilTool.formatLeftTime(65));
        assertEquals("100:00", UtilTool.formatLeftTime(6000));
    }

    @Test
    public void timeUtilsCountsUpPausesAndStops() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Asia/Kolkata is UTC+5:30, so 00:02 can only appear if the elapsed time is formatted
        // without the default zone's offset. The zone is restored in finally even if await fails.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        TimeUtils t = new TimeUtils(tv);
        // Stopping an idle timer first must not prevent the later start from counting.
        t.stopTimer();
        t.startTimer();
        try {
            await(() -> "00:02".equals(tv.getText().toString()));
        } finally {
            TimeZone.setDefault(zone);
        }
        // After the pause, real sleeps followed by idle let any pending update run. The text and
        // the count must both stay unchanged across the extra two seconds.
        t.pauseTimer();
        Thread.sleep(1500);
        idle();
        String paused = tv.getText().toString();
        long count = t.getTime();
        Thread.sleep(2000);
        idle();
        assertEquals(paused, tv.getText().toString());
        assertEquals(count, t.getTime());
        t.stopTimer();
        // After stopTimer the count reads 1.
        assertEquals(1, t.getTime());
    }

    @Test
    public void showAlphaAnimFadesInAndStays() {
        View v = new View(RuntimeEnvironment.getApplication());
        AnimationUtil1.showAlphaAnim(v, 700);
        Animation a = v.getAnimation();
        Transformation t = new Transformation();
        // The animation is sampled directly at 0 and 700 ms of its own time, so no drawing is
        // needed. Alpha rises from 0 to 1 over the given duration, and fillAfter keeps the final
        // alpha.
        a.getTransformation(0, t);
        assertEquals(0f, t.getAlpha(), 0.01f);
        a.getTransformation(700, t);
        assertEquals(1f, t.getAlpha(), 0.01f);
        assertTrue(a.getFillAfter());
    }

    @Test
    public void startLoadFetchesEveryMissingSoundRetryingFailuresOnce() throws Exception {
        // map lists every sound name. The first file is pre-written with "old" to show that
        // existing files are skipped. The second is made a directory, so writing that file fails.
        Iterator<String> names = new VideoUtils().map.values().iterator();
        File kept = sound(names.next());
        Files.writeString(kept.toPath(), "old");
        HttpVoide load = new HttpVoide();
        File failing = sound(names.next());
        assertTrue(failing.mkdir());
        boolean[] done = {false, false};
        load.setHttpListener(new BaseHttpListener() {
            public void success(Object o) {
                done[0] = true;
            }

            public void error(String msg) {
                done[1] = true;
            }
        });
        load.startLoad();
        await(() -> done[1]);
        // Two failure logs under the basis tag mean the failing file was tried twice before error
        // was reported. success was never called.
        assertEquals(2, ShadowLog.getLogsForTag("basis").stream().filter(e -> e.msg.startsWith("下载失败")).count());
        assertFalse(done[0]);
        // Removing the directory lets a second startLoad succeed. Every listed sound then exists
        // as a file, and the pre-written one still holds "old".
        assertTrue(failing.delete());
        load.startLoad();
        await(() -> done[0]);
        for (String name : new VideoUtils().map.values()) {
            assertTrue(name, sound(name).isFile());
        }
        assertEquals("old", Files.readString(kept.toPath()));
    }

    @Test
    public void isPermissionAsksUntilGranted() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the permissions, isPermission returns false and issues a permission request with
        // request code 11010. Granting both storage permissions then makes it return true.
        assertFalse(a.isPermission());
        assertEquals(11010, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(a.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        assertTrue(a.isPermission());
    }
}
