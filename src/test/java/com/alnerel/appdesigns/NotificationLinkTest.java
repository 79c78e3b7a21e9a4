/*
 * Checks how NotificationActivity follows its app_url extra. A store link whose id names an
 * installed package must launch that package's launcher activity. A link naming a missing package
 * must open a market details Uri for the same id. With no extra, nothing is started. The installed
 * case and the empty case must also finish the activity.
 */
package com.alnerel.appdesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The link a notification carries. */
@RunWith(RobolectricTestRunner.class)
public class NotificationLinkTest {

    /**
     * A null argument leaves app_url out entirely, so the absent-extra path is tested rather than
     * an extra that holds null.
     */
    private static NotificationActivity open(String appUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class);
        if (appUrl != null) {
            intent.putExtra("app_url", appUrl);
        }
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
    }

    @Test
    public void storeLinkLaunchesInstalledAppElseOpensItsStorePage() {
        // The shadow package manager needs the package, an activity and a MAIN plus LAUNCHER
        // filter before the package's launch intent can resolve to that activity.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.example.installed";
        pm.installPackage(installed);
        ComponentName launcher = new ComponentName("org.example.installed", "org.example.installed.Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);

        NotificationActivity toInstalled = open("https://play.google.com/store/apps/details?id=org.example.installed");
        assertEquals(launcher, shadowOf(toInstalled).getNextStartedActivity().getComponent());
        assertTrue(toInstalled.isFinishing());

        NotificationActivity toMissing = open("https://play.google.com/store/apps/details?id=org.example.missing");
        Intent store = shadowOf(toMissing).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The id value from the link carries over unchanged into the market details Uri.
        assertEquals(Uri.parse("market://details?id=org.example.missing"), store.getData());
    }

    @Test
    public void noLinkJustFinishes() {
        NotificationActivity activity = open(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
