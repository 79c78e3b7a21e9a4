/*
 * Reads seven ad-unit ids from preferences through AppUtils.getPrefString, one fixed key per
 * getter. It holds no state of its own, so each call returns the value stored at that moment.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.config;

import android.content.Context;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppUtils;

/**
 * The ad-unit ids that AdHelper.loadAdUnits stored from the update server's "ad_units". An id the
 * answer did not give is "", which keeps that ad off.
 */
public class AdConfig {

    /**
     * Each key must match exactly the key the storing side wrote; any other spelling always
     * returns the empty default.
     */
    public String getGoogleBannerId(Context context) {
        return AppUtils.getPrefString(context, "google_banner_id", "");
    }

    public String getGoogleNativeBannerId(Context context) {
        return AppUtils.getPrefString(context, "google_native_banner_id", "");
    }

    public String getGoogleInterstitialId(Context context) {
        return AppUtils.getPrefString(context, "google_interstitial_id", "");
    }

    public String getRewardedVideoAdId(Context context) {
        return AppUtils.getPrefString(context, "google_rewarded_video_id", "");
    }

    public String getFacebookBannerId(Context context) {
        return AppUtils.getPrefString(context, "facebook_banner_id", "");
    }

    public String getFacebookNativeBannerId(Context context) {
        return AppUtils.getPrefString(context, "facebook_native_banner_id", "");
    }

    public String getFacebookInterstitialId(Context context) {
        return AppUtils.getPrefString(context, "facebook_interstitial_id", "");
    }
}
