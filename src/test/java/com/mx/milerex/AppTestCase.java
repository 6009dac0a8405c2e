package com.mx.milerex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.mx.milerex.ui.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Runs each test in Robolectric against the backend stand-in, as the app's host would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendServer server;

    @Before
    public void startBackend() {
        // Each test gets its own backend, so users and VIP dates never carry over between tests.
        server = BackendServer.start();
    }

    /** Activities left open by one test must not hear the next test's events. */
    @After
    public void dropSubscribers() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        // Clearing the static field makes the next getDefault() build an empty bus.
        instance.set(null, null);
    }

    protected static void idle() {
        // Runs only the main-looper tasks that are already due; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background replies reach the main thread until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        // Ten seconds of wall time, checked every 20 ms. Real sleeps give network threads time to
        // answer.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; the loop carries on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }

    /** Tells Robolectric's MediaPlayer about a file, as a real device would know it. */
    protected static void knowMedia(String path) {
        // Sixty seconds long with no prepare delay. Unknown sources fail to prepare on
        // Robolectric's MediaPlayer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Logs in through the phone-login screen with the code the backend sent. */
    protected LoginActivity loginByPhone(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
        login.findViewById(R.id.tv_login_send).performClick();
        // The send button turns disabled once the code request has gone out.
        await(() -> !login.findViewById(R.id.tv_login_send).isEnabled());
        ((EditText) login.findViewById(R.id.et_login_yzm)).setText(server.smsCode(mobile));
        // Ticks the agreement box, which login needs before it goes ahead.
        login.findViewById(R.id.tv_login_xy).performClick();
        login.findViewById(R.id.tv_login_dl).performClick();
        // The screen finishing marks a successful login.
        await(login::isFinishing);
        return login;
    }
}
