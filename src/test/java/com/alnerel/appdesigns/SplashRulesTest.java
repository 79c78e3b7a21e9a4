/*
 * Robolectric tests that start SplashActivity and then read shared preferences to check two rules.
 * First, a stored "last_user_update" date is rewritten to today only once it is more than
 * "clear_data_count" days old. Second, a cached server answer whose saved timestamp lies ahead of
 * the clock causes a new request. The second test serves a JSON file from a local UpdateServer and
 * points the app at it through the "update.server.url" system property. tearDown stops that server
 * and clears the property, so later tests start offline.
 */
package com.alnerel.appdesigns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppUtils;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.RequestCodes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import updateserver.UpdateServer;

/** The rules the home screen rests on: when caches are cleared and when the cached answer is fresh. */
@RunWith(RobolectricTestRunner.class)
public class SplashRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by the test that needs a server; it stays null otherwise, which is why tearDown
     * checks it first.
     */
    private UpdateServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("update.server.url");
    }

    /**
     * Each call builds and fully sets up a fresh activity, then moves the paused main looper's
     * clock 150 ms so that messages posted with a short delay also run.
     */
    private void startSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    /**
     * Formats now minus whole days with the same "dd-MM-yyyy" pattern the test stores, so
     * daysAgo(0) is today's date.
     */
    private static String daysAgo(int days) {
        return AppUtils.formatDate(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days), "dd-MM-yyyy");
    }

    @Test
    public void cachesClearedOnlyAfterMoreThanClearDataCountDays() {
        // Offline, so no fetch runs beside the rule.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The first-run key has the app version appended, so the flag is written for the version
        // the app reports.
        AppUtils.putPrefBoolean(app, RequestCodes.KEY_VERSION_FIRST_RUN + AppUtils.getAppVersion(app), false);
        AppUtils.putPrefInt(app, "clear_data_count", 2);

        AppUtils.putPrefString(app, "last_user_update", daysAgo(2));
        startSplash();
        // With a limit of 2, a date exactly 2 days old is not more than the limit, so it is left
        // unchanged.
        assertEquals(daysAgo(2), AppUtils.getPrefString(app, "last_user_update", ""));

        AppUtils.putPrefString(app, "last_user_update", daysAgo(3));
        startSplash();
        // A date 3 days old is past the limit of 2, so it is replaced with today's date.
        assertEquals(daysAgo(0), AppUtils.getPrefString(app, "last_user_update", ""));
    }

    @Test
    public void cachedAnswerDatedInTheFutureIsFetchedAgain() throws Exception {
        server = new UpdateServer(Paths.get("stubs/updateserver/app_config.json"));
        // The value start(0) returns is used as the port in the URL.
        System.setProperty("update.server.url", "http://localhost:" + server.start(0) + UpdateServer.UPDATE_PATH);
        startSplash();
        // The fetch answers on another thread and posts back, so this drains the main looper for
        // up to 5 s until a response is stored.
        TestSupport.waitUntil(() -> AppUtils.getPrefString(app, "last_responce_data", "").length() > 0, 5000);
        assertEquals(1, server.requestCount());

        // A clock set back makes the answer's age negative: it is not taken as fresh.
        AppUtils.putPrefString(app, "last_responce_update_date", "" + (System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1)));
        startSplash();
        TestSupport.waitUntil(() -> server.requestCount() > 1, 5000);
        // If no second request arrives, waitUntil only returns false after 5 s; this assertion is
        // what fails the test.
        assertEquals(2, server.requestCount());
    }
}
