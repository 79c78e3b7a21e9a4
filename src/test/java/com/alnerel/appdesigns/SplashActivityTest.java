/*
 * Runs SplashActivity against a local UpdateServer that serves a JSON config file, found through
 * the update.server.url system property. startServer can first rewrite one piece of the file's
 * text, turning the answer into a forced update or into a config for another package. Answers
 * arrive on the http client's thread, so idleUntil and settle alternate real sleeps with idling of
 * the main looper. tearDown stops the server and clears the property, so no test sees another's
 * server. Further tests cover the offline alert, rate us, and the choice of mail app for feedback.
 */
package com.alnerel.appdesigns;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.objects.MoreAppData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.MySSLSocketFactory;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppUtils;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.RequestCodes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import updateserver.UpdateServer;

/** Home screen config from the update server, and the home extras. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Resolved against the working directory the tests run in.
     */
    private static final Path DATA = Paths.get("stubs/updateserver/app_config.json");

    private Application app;
    /**
     * Null until startServer runs, so tearDown has nothing to stop in tests that never start a
     * server.
     */
    private UpdateServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("update.server.url");
    }

    /** Starts the update server on a free port, serving the data file with one text replaced. */
    private void startServer(String from, String to) throws IOException {
        Path data = DATA;
        // With no from text the file is served unchanged. Otherwise a temporary copy is served in
        // which every occurrence of from is replaced, and the copy is deleted when the JVM exits.
        if (from != null) {
            data = Files.createTempFile("app_config", ".json");
            data.toFile().deleteOnExit();
            String text = new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8);
            Files.write(data, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
        }
        server = new UpdateServer(data);
        // start(0) asks for any free port and returns the one it bound. The URL adds the server's
        // update path to it.
        System.setProperty("update.server.url", "http://localhost:" + server.start(0) + UpdateServer.UPDATE_PATH);
    }

    private SplashActivity startSplash() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 150 ms of looper time lets delayed main-thread work queued during startup run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
        return activity;
    }

    /** The answer arrives on the http client's own thread and is posted back to the main looper. */
    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart, about 5 s. Unlike a waiting helper that asserts, it
        // just returns, so callers check the outcome themselves.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    private void settle() throws InterruptedException {
        // A fixed 20 rounds, about 400 ms, used where the point is that nothing more happens, such
        // as no second request.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    private String pref(String key) {
        // A missing key reads as an empty string.
        return AppUtils.getPrefString(app, key, "");
    }

    private static AlertDialog shownAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is an AlertDialog that is still showing.
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartFetchesCachesAndShowsMoreAppsThenSecondStartReusesCache() throws Exception {
        startServer(null, null);
        SplashActivity first = startSplash();
        View tile = first.findViewById(R.id.lay_more_apps);
        ImageView icon = first.findViewById(R.id.img_more_apps);
        idleUntil(() -> icon.getDrawable() instanceof BitmapDrawable);

        // The first start must make exactly one request, carrying the package name and the stored
        // token, and must cache the raw answer and the meta data. The cached border URL points at
        // this server's port.
        assertEquals(1, server.requestCount());
        assertEquals(app.getPackageName(), server.lastParams().get("package_name"));
        assertFalse(pref(RequestCodes.KEY_FCM_TOKEN).isEmpty());
        assertEquals(pref(RequestCodes.KEY_FCM_TOKEN), server.lastParams().get("fcm_token"));
        assertTrue(pref("last_responce_data").contains("\"statuscode\": 1"));
        assertEquals("http://localhost:" + server.getPort() + "/images/border_1.png",
                new JSONObject(pref("meta_data")).getJSONArray("border").getString(0));
        // The interval is cached as 3600000 ms, one hour, which the second start relies on.
        assertEquals(3600000L, AppUtils.getPrefLong(app, "last_update_data_interval", 0L));
        assertEquals(View.VISIBLE, tile.getVisibility());
        MoreAppData shown = (MoreAppData) tile.getTag();
        assertTrue(shown.app_icon_url.startsWith("http://localhost:" + server.getPort() + "/images/icon_app"));
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);
        // The update client checks server certificates: https is not the trust-all factory.
        Field client = SplashActivity.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        assertFalse(((AsyncHttpClient) client.get(first)).getHttpClient().getConnectionManager().getSchemeRegistry()
                .getScheme("https").getSocketFactory() instanceof MySSLSocketFactory);

        // Within last_update_data_interval the cached answer alone builds the home screen.
        SplashActivity second = startSplash();
        settle();
        assertEquals(1, server.requestCount());
        assertEquals(View.VISIBLE, second.findViewById(R.id.lay_more_apps).getVisibility());
    }

    @Test
    public void staleCacheRefetchedButStatusZeroLeavesItAsItWas() throws Exception {
        startServer(null, null);
        startSplash();
        idleUntil(() -> pref("last_responce_data").length() > 0);
        String cached = pref("last_responce_data");
        // Backdating the cache time by 7200000 ms, two hours, puts it past the one-hour interval,
        // so the next start must refetch.
        String cachedAt = "" + (System.currentTimeMillis() - 7200000L);
        AppUtils.putPrefString(app, "last_responce_update_date", cachedAt);
        server.stop();

        // This server holds config for another app only, so it answers statuscode 0.
        startServer(app.getPackageName() + "\",", "org.example.other\",");
        startSplash();
        idleUntil(() -> server.requestCount() > 0);
        settle();

        // One request was made, yet the cached answer and its timestamp are both unchanged, so an
        // answer with status 0 is not stored.
        assertEquals(1, server.requestCount());
        assertEquals(cached, pref("last_responce_data"));
        assertEquals(cachedAt, pref("last_responce_update_date"));
    }

    @Test
    public void offlineWithNothingCachedShowsConnectionAlert() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network leaves the device offline. With an empty cache, the start must
        // show the connection alert and keep the more-apps tile gone.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity activity = startSplash();

        AlertDialog alert = shownAlert();
        assertEquals(app.getString(R.string.msg_connection_not_available), text(alert, android.R.id.message));
        assertEquals(View.GONE, activity.findViewById(R.id.lay_more_apps).getVisibility());
    }

    @Test
    public void forcedUpdateShowsUpdateDialogThatFinishesHome() throws Exception {
        // Changing update_app from 0 to 2 in the served file makes the answer a forced update. The
        // dialog's negative button must then finish the home screen.
        startServer("\"update_app\": 0", "\"update_app\": 2");
        SplashActivity activity = startSplash();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog alert = shownAlert();
        assertEquals(app.getString(R.string.msg_app_update), text(alert, android.R.id.message));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateUsNeedsNetworkThenLeadsToStorePage() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept before going offline, so it can be restored for the second
        // click.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, rate us shows only a toast and no dialog. Online, it asks first, and the
        // positive button opens the market page for this app's own package.
        activity.onClickRateUs(null);
        assertEquals(app.getString(R.string.msg_connection_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(cm).setActiveNetworkInfo(online);
        activity.onClickRateUs(null);
        shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
    }

    @Test
    public void feedbackPicksGmailWhenInstalled() {
        // Two apps answer the same plain-text ACTION_SEND intent. Feedback must target the
        // com.google.android.gm compose activity explicitly and address the mail to
        // support_address.
        Intent mail = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mail, resolveInfo("org.example.mail", "org.example.mail.Compose"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mail, resolveInfo("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail"));
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        activity.onClickFeedback(null);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail"), sent.getComponent());
        assertEquals(app.getString(R.string.support_address), sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    private static ResolveInfo resolveInfo(String packageName, String name) {
        // Fills only the activity's package and class name, which is enough for the started
        // intent's component to be compared.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = name;
        return info;
    }
}
