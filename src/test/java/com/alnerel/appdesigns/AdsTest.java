package com.alnerel.appdesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AdHelper;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppUtils;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.RequestCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Ads run from the cached update-server answer, as SplashActivity stores it through AdHelper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AdsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void cacheAnswer(String settings) {
        AppUtils.putPrefString(context, "last_responce_data", "{\"statuscode\":1,\"update_app\":0,\"settings\":{"
                + "\"ad_impressions_interval\":60000,\"rewarded_video_ad_impressions_interval\":1800000," + settings
                + "},\"ad_units\":{\"google_banner_id\":\"gb\",\"google_native_banner_id\":\"gn\","
                + "\"google_interstitial_id\":\"gi\",\"google_rewarded_video_id\":\"gr\",\"facebook_banner_id\":\"fb\","
                + "\"facebook_native_banner_id\":\"fn\",\"facebook_interstitial_id\":\"fi\"}}");
        AdHelper.loadAppSettings(context);
        AdHelper.loadAdSettings(context);
        AdHelper.loadAdUnits(context);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MyGallaryActivity gallery() {
        MyGallaryActivity activity = Robolectric.buildActivity(MyGallaryActivity.class).setup().get();
        idle();
        return activity;
    }

    private static View filled(LinearLayout layout) {
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(1, layout.getChildCount());
        return layout.getChildAt(0);
    }

    /** The ad times are wall-clock times: a past event is stored as that long ago. */
    private void setAgo(String key, long millis) {
        AppUtils.putPrefLong(context, key, System.currentTimeMillis() - millis);
    }

    /** Runs the step through processDirectAd; true when the step waited for an interstitial. */
    private static boolean stepWaitedForAd(LocalBaseActivity activity) {
        int[] runs = {0};
        activity.processDirectAd(() -> runs[0]++);
        int before = runs[0];
        idle();
        assertEquals(1, runs[0]);
        return before == 0;
    }

    @Test
    public void googleBannerFillsAdLayout() {
        cacheAnswer("\"add_data\":4,\"facebook_ad\":false");
        MyGallaryActivity activity = gallery();
        assertEquals(1, ((ViewGroup) filled(activity.findViewById(R.id.adLayout))).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.fbAdLayout).getVisibility());
    }

    @Test
    public void facebookNativeBannerFillsFbAdLayoutOnListedScreens() {
        cacheAnswer("\"add_data\":4,\"facebook_ad\":true,"
                + "\"ad_display_native_banner_activity_data\":\"SplashActivity, MyGallaryActivity\"");
        MyGallaryActivity activity = gallery();
        filled(activity.findViewById(R.id.fbAdLayout));
        assertEquals(View.GONE, activity.findViewById(R.id.adLayout).getVisibility());

        // A screen missing from the lists gets the Google banner instead.
        cacheAnswer("\"add_data\":4,\"facebook_ad\":true,"
                + "\"ad_display_native_banner_activity_data\":\"MainActivity\",\"ad_display_banner_activity_data\":\"\"");
        activity = gallery();
        filled(activity.findViewById(R.id.adLayout));
        assertEquals(View.GONE, activity.findViewById(R.id.fbAdLayout).getVisibility());
    }

    @Test
    public void addDataOtherThanFourTurnsGoogleAdsOff() {
        cacheAnswer("\"add_data\":3,\"facebook_ad\":false,\"direct_add_count\":1");
        MyGallaryActivity activity = gallery();
        assertEquals(View.GONE, activity.findViewById(R.id.adLayout).getVisibility());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.adLayout)).getChildCount());
        activity.checkProcessAd();
        idle();
        assertFalse(stepWaitedForAd(activity));
    }

    @Test
    public void interstitialRunsTheStepAfterItClosesWithinCounterAndInterval() {
        cacheAnswer("\"add_data\":4,\"facebook_ad\":false,\"direct_add_count\":2");
        // onCreate's checkProcessAd is the first count of two: nothing is loaded yet.
        MyGallaryActivity activity = gallery();
        assertFalse(stepWaitedForAd(activity));

        activity.checkProcessAd();
        idle();
        assertTrue(stepWaitedForAd(activity));
        assertFalse(stepWaitedForAd(activity));

        // The counter is reached again, but the impression interval has not passed.
        activity.checkProcessAd();
        activity.checkProcessAd();
        idle();
        assertFalse(stepWaitedForAd(activity));

        setAgo("previous_load_add_timemills", 59000);
        activity.checkProcessAd();
        idle();
        assertFalse(stepWaitedForAd(activity));
        setAgo("previous_load_add_timemills", 60000);
        activity.checkProcessAd();
        idle();
        assertTrue(stepWaitedForAd(activity));
    }

    @Test
    public void autoShownFacebookInterstitialDoesNotRepeatAnEarlierStep() {
        cacheAnswer("\"add_data\":4,\"facebook_ad\":false,\"direct_add_count\":1");
        MyGallaryActivity activity = gallery();
        int[] runs = {0};
        activity.processDirectAd(() -> runs[0]++);
        assertEquals(0, runs[0]);
        idle();
        assertEquals(1, runs[0]);
        // Direct-ad mode: a loaded Facebook interstitial shows by itself, then is dismissed.
        cacheAnswer("\"add_data\":4,\"facebook_ad\":true,\"direct_add\":true,\"direct_add_count\":1,"
                + "\"ad_display_interstitial_activity_data\":\"MyGallaryActivity\"");
        activity.checkProcessAd();
        idle();
        assertEquals(1, runs[0]);
    }

    @Test
    public void watchingTheRewardedVideoAddsAdFreeTime() {
        cacheAnswer("\"add_data\":4,\"facebook_ad\":false,\"direct_add_count\":1");
        // A fresh cached answer: the splash screen shows it without fetching.
        AppUtils.putPrefBoolean(context, RequestCodes.KEY_VERSION_FIRST_RUN + AppUtils.getAppVersion(context), false);
        AppUtils.putPrefString(context, RequestCodes.KEY_FCM_TOKEN, "token");
        AppUtils.putPrefString(context, "last_responce_update_date", "" + (System.currentTimeMillis() - 1000));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        splash.checkProcessAd();
        idle();

        for (int watch = 1; watch <= 2; watch++) {
            splash.onClickNoAds(null);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(watch * 1800000L,
                    AppUtils.getPrefLong(context, "rewarded_video_ad_impressions_interval_temp", 0L));
        }
        // Inside the ad-free time the loaded interstitial is not shown.
        assertFalse(stepWaitedForAd(splash));
    }

    @Test
    public void adFreeTimeEndsAndItsTotalStartsAgain() {
        AppUtils.putPrefLong(context, "rewarded_video_ad_impressions_interval_temp", 1800000L);
        setAgo("rewarded_video_ad_previous_load_add_timemills", 1799000);
        assertFalse(AdHelper.canShowRewardVideoAd(context));
        setAgo("rewarded_video_ad_previous_load_add_timemills", 1800000);
        assertTrue(AdHelper.canShowRewardVideoAd(context));
        assertEquals(0L, AppUtils.getPrefLong(context, "rewarded_video_ad_impressions_interval_temp", -1L));
    }
}
