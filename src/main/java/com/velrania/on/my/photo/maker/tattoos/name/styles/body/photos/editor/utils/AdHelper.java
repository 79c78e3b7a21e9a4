/*
 * Turns the cached server answer into shared-preference values and answers the ad screens'
 * questions from those values. Each load method parses the stored answer afresh and copies one
 * section into preferences. The check methods read only preferences, so they reflect the last
 * load, not the answer itself. Interstitial pacing uses three values: the direct counter grows
 * with each call and is cleared on a show, while a show also bumps the load count and freezes the
 * current interval.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils;

import android.content.Context;

import com.android.objects.MoreAppData;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.json.JsonParser;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.reflect.TypeCapture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores what the cached update-server answer ("last_responce_data") says about settings, ad units,
 * more apps and editor content, and decides from it when an ad may show. Settings keep their key
 * from the answer's "settings" object; a key the answer leaves out keeps its stored value.
 */
@SuppressWarnings("unchecked")
public class AdHelper {

    /**
     * Public and not final, so any caller can change the tag used in debug logs.
     */
    public static String logTag = AdHelper.class.getSimpleName();

    /**
     * Each id is stored under the same key it has in the answer's "ad_units" object.
     */
    private static final String[] AD_UNITS = {"google_banner_id", "google_native_banner_id",
            "google_interstitial_id", "google_rewarded_video_id", "facebook_banner_id",
            "facebook_native_banner_id", "facebook_interstitial_id"};

    /** Shown interstitials; bumped with every show. */
    private static final String KEY_INTERSTITIAL_LOAD_COUNT = "interstitial_load_count";
    /** Calls of checkProcessAd since the last shown interstitial. */
    private static final String KEY_DIRECT_AD_COUNTER = "direct_add_counter";
    /** The interstitial interval in force since the last shown interstitial. */
    private static final String KEY_AD_IMPRESSIONS_INTERVAL_TEMP = "ad_impressions_interval_temp";

    /**
     * Never returns null: an answer that fails to parse gives an empty object, and the failure is
     * logged only when some text was stored.
     */
    private static JSONObject readAnswer(Context context) {
        String answer = AppUtils.getPrefString(context, "last_responce_data", "");
        try {
            return new JSONObject(answer);
        } catch (JSONException e) {
            if (answer.length() != 0) {
                Logger.log(e);
            }
            return new JSONObject();
        }
    }

    private static void storeSettings(Context context, String[] ints, String[] longs, String[] booleans,
                                      String[] strings) {
        // With no "settings" object, or no parsable answer, every stored value stays as it was.
        JSONObject settings = readAnswer(context).optJSONObject("settings");
        if (settings == null) {
            return;
        }
        // One try covers all four loops, so a value that can't be read as its expected type stops
        // the pass: keys already written stay, and the keys after it keep their old values.
        try {
            for (String key : ints) {
                if (settings.has(key)) AppUtils.putPrefInt(context, key, settings.getInt(key));
            }
            for (String key : longs) {
                if (settings.has(key)) AppUtils.putPrefLong(context, key, settings.getLong(key));
            }
            for (String key : booleans) {
                if (settings.has(key)) AppUtils.putPrefBoolean(context, key, settings.getBoolean(key));
            }
            for (String key : strings) {
                if (settings.has(key)) AppUtils.putPrefString(context, key, settings.getString(key));
            }
        } catch (JSONException e) {
            Logger.log(e);
        }
    }

    /**
     * The app's own settings, and the "meta_data" lists that the editor screens read.
     */
    public static void loadAppSettings(Context context) {
        storeSettings(context, new String[]{"clear_data_count"}, new String[]{"last_update_data_interval"},
                new String[0], new String[0]);
        // Stored as JSON text; when the answer has no "meta_data" the previous copy stays.
        JSONObject metaData = readAnswer(context).optJSONObject("meta_data");
        if (metaData != null) {
            AppUtils.putPrefString(context, "meta_data", metaData.toString());
        }
    }

    public static void loadAdSettings(Context context) {
        // Each key is stored with the type of its group, and later reads must use that type;
        // "add_data", for one, goes in as an int.
        storeSettings(context, new String[]{"add_data", "direct_add_count"},
                new String[]{"rewarded_video_ad_impressions_interval", "ad_impressions_interval"},
                new String[]{"facebook_ad", "direct_add", "direct_add_progress", "rotate_data", "set_cancelable",
                        "check_google_rewarded_video_ad"},
                new String[]{"ad_display_banner_activity_data", "ad_display_native_banner_activity_data",
                        "ad_display_interstitial_activity_data"});
    }

    /**
     * Every id is written, "" when the answer has none, so an id the server drops turns its ad off.
     */
    public static void loadAdUnits(Context context) {
        JSONObject adUnits = readAnswer(context).optJSONObject("ad_units");
        for (String key : AD_UNITS) {
            AppUtils.putPrefString(context, key, adUnits == null ? "" : adUnits.optString(key, ""));
        }
    }

    public static void loadMoreApps(Context context) {
        // A missing list stores "[]", so a list the server drops empties the stored one rather
        // than keeping it.
        JSONArray moreApps = readAnswer(context).optJSONArray("more_apps");
        AppUtils.putPrefString(context, "more_apps", moreApps == null ? "[]" : moreApps.toString());
    }

    public static List<MoreAppData> getMoreApps(Context context) {
        try {
            // The anonymous TypeCapture subclass carries ArrayList<MoreAppData> to Gson, which
            // needs the full generic type to build MoreAppData elements instead of plain maps.
            List<MoreAppData> moreApps = (List<MoreAppData>) new JsonParser().fromJson(
                    AppUtils.getPrefString(context, "more_apps", "[]"), new TypeCapture<ArrayList<MoreAppData>>() {
                    }.getType());
            // A null result or any parse failure ends in a fresh empty list, so callers never get
            // null.
            if (moreApps != null) {
                return moreApps;
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return new ArrayList<>();
    }

    public static boolean isForceUpdate(Context context) {
        // Only the value 2 counts; a missing key reads as 0.
        return readAnswer(context).optInt("update_app", 0) == 2;
    }

    /**
     * False while the ad-free time that watched rewarded videos earned still runs. Once it is over
     * the earned total starts again from zero.
     */
    public static boolean canShowRewardVideoAd(Context context) {
        // Example: an ad-free time of 60000 ms with the last load 30000 ms ago gives false; at
        // 70000 ms the time is cleared and the answer is true.
        long adFreeTime = AppUtils.getPrefLong(context, "rewarded_video_ad_impressions_interval_temp", 0L);
        if (adFreeTime <= 0) {
            return true;
        }
        long since = System.currentTimeMillis()
                - AppUtils.getPrefLong(context, "rewarded_video_ad_previous_load_add_timemills", 0L);
        if (since < adFreeTime) {
            return false;
        }
        AppUtils.putPrefLong(context, "rewarded_video_ad_impressions_interval_temp", 0L);
        return true;
    }

    /**
     * True once the interval in force has passed since the last shown interstitial.
     */
    public static boolean canShowAdByImpressionInterval(Context context) {
        // With nothing stored both reads are 0, so the first check passes. Example: an interval of
        // 30000 ms and a last show 10000 ms ago gives 10000 < 30000, so false.
        long since = System.currentTimeMillis() - AppUtils.getPrefLong(context, "previous_load_add_timemills", 0L);
        return since >= AppUtils.getPrefLong(context, KEY_AD_IMPRESSIONS_INTERVAL_TEMP, 0L);
    }

    /**
     * True once checkProcessAd has been called "direct_add_count" times (default 1) since the last
     * shown interstitial.
     */
    public static boolean canShowDirectAd(Context context) {
        // Example: with "direct_add_count" at 3, incrementDirectAdCounter must raise the counter
        // to 3 before this is true; resetDirectAdCounter sets it back to 0.
        return AppUtils.getPrefInt(context, KEY_DIRECT_AD_COUNTER, 0) >= AppUtils.getPrefInt(context, "direct_add_count", 1);
    }

    /**
     * True when the screen (the activity passed as context) is named in the comma-separated list
     * stored under the given key, for example "ad_display_banner_activity_data".
     */
    public static boolean canShowDisplayActivityAd(Context context, String key) {
        // Uses the runtime class of the context, so an application or wrapped context never
        // matches an activity name.
        String screen = context.getClass().getSimpleName();
        for (String name : AppUtils.getPrefString(context, key, "").split(",")) {
            // Entries are trimmed and compared case-sensitively, so "HomeActivity, EditActivity"
            // matches both activities.
            if (name.trim().equals(screen)) {
                return true;
            }
        }
        return false;
    }

    public static void incrementDirectAdCounter(Context context) {
        // No upper bound: the counter keeps growing until resetDirectAdCounter, and
        // canShowDirectAd stays true meanwhile.
        AppUtils.putPrefInt(context, KEY_DIRECT_AD_COUNTER, AppUtils.getPrefInt(context, KEY_DIRECT_AD_COUNTER, 0) + 1);
    }

    public static void resetDirectAdCounter(Context context) {
        AppUtils.putPrefInt(context, KEY_DIRECT_AD_COUNTER, 0);
    }

    public static void incrementInterstitialLoadCount(Context context) {
        // The first show stores 1, since the stored default is 0.
        int count = AppUtils.getPrefInt(context, KEY_INTERSTITIAL_LOAD_COUNT, 0) + 1;
        AppUtils.putPrefInt(context, KEY_INTERSTITIAL_LOAD_COUNT, count);
        Logger.debug(logTag, "Interstitial shown: " + count);
    }

    /**
     * The interval from the settings applies from this shown interstitial on, until the next one.
     */
    public static void setAdImpressionsInterval(Context context) {
        // Copying the setting here means a new "ad_impressions_interval" from loadAdSettings only
        // takes effect after the next shown interstitial.
        AppUtils.putPrefLong(context, KEY_AD_IMPRESSIONS_INTERVAL_TEMP,
                AppUtils.getPrefLong(context, "ad_impressions_interval", 0L));
    }
}
