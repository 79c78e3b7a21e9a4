package com.alnerel.appdesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppUtils;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.ExitGuard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** App start, and exit from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void noUpdateServer() {
        // Nothing listens on port 1: the home screen's fetch fails at once.
        System.setProperty("update.server.url", "http://localhost:1/api/app_update");
        // The exit window is process-wide state; each test starts with none open.
        ExitGuard.startExitTimer(0);
    }

    @Test
    public void launcherOpensHomeAfterTwoSecondsPassingNotifyOpen() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .putExtra("notify_open", "notify_open");
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        assertFalse(AppUtils.getPrefString(start, "USER_AGENT", "").isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("notify_open", home.getStringExtra("notify_open"));
        // Only one redirect is queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void tapOnSplashImageOpensHomeAtOnce() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.img_splash_start).performClick();
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.hasExtra("notify_open"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void backTwiceOnHomeExitsAndClosesStartScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent homeIntent = shadowOf(start).getNextStartedActivity();
        assertNotNull(homeIntent);
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class, homeIntent).setup().get();

        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());

        shadowOf(start).receiveResult(homeIntent, Activity.RESULT_OK, null);
        assertTrue(start.isFinishing());
    }

    @Test
    public void backAfterExitWindowOnlyWarnsAgain() {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
    }
}
