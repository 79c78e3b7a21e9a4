/*
 * Loads, places and tears down banner, native-banner and interstitial ads from the Facebook and
 * Google ad SDKs, choosing between them from stored preferences and AdConfig unit IDs, and logs ad
 * and content events to Firebase Analytics. Callers must run setContextRef before anything else,
 * because preference reads, the permission calls and most ad constructors go through that weak
 * reference. Banner requests flow from loadBannerAd or loadNativeAd into one private loader, whose
 * error listener falls back to another ad type or hides both containers. Interstitials are
 * preloaded by checkProcessAd and shown by processDirectAd, which parks its DirectAdCallback in a
 * field until the ad's close listener runs it. Ad objects live in fields shared by the loaders and
 * their listeners; the lifecycle overrides pause and resume the Google banner views and release
 * the ads on destroy.
 */
package com.alnerel.appdesigns;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.h0.DialogHelper;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.config.AdConfig;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AdHelper;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppUtils;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.DirectAdCallback;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

public class LocalBaseActivity extends AppCompatActivity {
    /**
     * Activity used as Context for preferences, ads, dialogs and analytics. It stays null until
     * setContextRef runs, and getActivityContext then throws, so setContextRef is a precondition
     * for every method that calls getActivityContext.
     */
    private WeakReference<AppCompatActivity> contextRef;

    /**
     * Preloaded Google interstitial: set by preloadGoogleInterstitialAd, nulled by its failure and
     * close listeners, and shown by processDirectAd once isLoaded is true.
     */
    private com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
    private com.facebook.ads.NativeAd facebookNativeAd;
    /**
     * Current Facebook native banner, replaced on each loadFacebookNativeBannerAd call; its
     * listener compares the callback's ad with this field to ignore a replaced instance.
     */
    private NativeBannerAd facebookNativeBannerAd;
    /**
     * Facebook banner view placed in fbAdLayout; its own error listener destroys and nulls it
     * before the Google fallback runs.
     */
    private com.facebook.ads.AdView facebookBannerAd;
    /**
     * Facebook interstitial shared by loadFacebookInterstitialAd, its listener, processDirectAd
     * and onUserLeaveHint. A non-null value that is loaded and not invalidated counts as ready to
     * show.
     */
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    /**
     * Google LARGE_BANNER view that loadGoogleNativeBannerAd shows in adLayout; it is paused and
     * resumed with the activity.
     */
    private AdView googleNativeBannerAd;
    /**
     * Google SMART_BANNER view that loadGoogleBannerAd shows in adLayout; it is paused and resumed
     * with the activity.
     */
    private AdView googleBannerAd;
    /**
     * Container for Google ad views. Whichever method first needs it looks it up from
     * R.id.adLayout, and it stays cached here until onDestroy.
     */
    private LinearLayout adLayout;
    /**
     * Container for Facebook ad views, looked up lazily from R.id.fbAdLayout in the same way as
     * adLayout.
     */
    private LinearLayout fbAdLayout;
    /**
     * One progress dialog, created on the first show and reused afterwards.
     */
    private ProgressDialog progressDialog;
    private AdView adView;

    /**
     * Log tag for most messages here; some interstitial messages use AdHelper.logTag instead.
     */
    private String tag = "LocalBaseActivity";
    /**
     * Completion handed over by processDirectAd while an interstitial is on screen. The close or
     * dismiss listener takes it, clears the field and runs it once.
     */
    private DirectAdCallback directAdCallback;
    /**
     * Shows the fallback dialog from requestStoragePermission when the system prompt is not
     * requested again.
     */
    public DialogHelper permissionHelper = new DialogHelper();
    public Handler handler = new Handler();

    /**
     * Both storage permissions must be granted for true. Below Android M there are no runtime
     * permissions, so install-time grants count as enough and true is returned.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(getActivityContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivityContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    /**
     * Returns null once the referenced activity has been collected. Throws if setContextRef has
     * not run, because contextRef itself is then null.
     */
    public AppCompatActivity getActivityContext() {
        return contextRef.get();
    }

    /**
     * Builds the request shared by both Google banners and the Google interstitial, capping ad
     * content at the "T" rating.
     */
    public AdRequest buildAdRequest() {
        return new AdRequest.Builder()
                .setMaxAdContentRating("T")
                .build();
    }


    @Override
    public void onDestroy() {
        try {
            Logger.info(tag, "onDestroy");
            // Cancels the progress dialog so it is not left showing over a finishing activity.
            this.showProgressDialog(false);
            if (this.adLayout != null) {
                this.adLayout.removeAllViews();
                this.adLayout = null;
            }

            if (adView != null) {
                adView.destroy();
                adView = null;
            }

            if (googleNativeBannerAd != null) {
                googleNativeBannerAd.destroy();
                googleNativeBannerAd = null;
            }

            if (googleBannerAd != null) {
                googleBannerAd.destroy();
                googleBannerAd = null;
            }

            if (this.fbAdLayout != null) {
                this.fbAdLayout.removeAllViews();
                this.fbAdLayout = null;
            }

            if (this.facebookNativeAd != null) {
                this.facebookNativeAd.destroy();
                this.facebookNativeAd = null;
            }

            if (this.facebookNativeBannerAd != null) {
                this.facebookNativeBannerAd.destroy();
                this.facebookNativeBannerAd = null;
            }

            if (this.facebookBannerAd != null) {
                this.facebookBannerAd.destroy();
                this.facebookBannerAd = null;
            }

            if (this.facebookInterstitialAd != null) {
                this.facebookInterstitialAd.destroy();
                this.facebookInterstitialAd = null;
            }

            // The Google interstitial gets no destroy call here; dropping the field is its only
            // release.
            this.googleInterstitialAd = null;
        } catch (Exception ex) {
            Logger.error(ex);
        }
        super.onDestroy();
        try {
            // Asks the runtime to collect the dropped ad objects; the runtime may ignore the
            // request.
            Runtime.getRuntime().gc();
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    @Override
    protected void onPause() {
        try {
            if (googleBannerAd != null) {
                googleBannerAd.pause();
            }

            if (googleNativeBannerAd != null) {
                googleNativeBannerAd.pause();
            }

            if (adView != null) {
                adView.pause();
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // super.onResume runs first, so the activity is resumed before the ad views restart, the
        // reverse of the order in onPause.
        super.onResume();
        try {
            if (googleBannerAd != null) {
                googleBannerAd.resume();
            }

            if (googleNativeBannerAd != null) {
                googleNativeBannerAd.resume();
            }

            if (adView != null) {
                adView.resume();
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Runs when the user leaves the activity on their own, for example by pressing Home.
        Logger.debug(this.tag, "onUserLeaveHint<<" + AppUtils.getStateInfo(this.getActivityContext()) + ">>");
        try {
            this.showProgressDialog(false);
            // In direct-ad mode the Facebook listener shows the ad from onAdLoaded. Destroying and
            // nulling it here makes a later onAdLoaded for that ad fail the ad ==
            // facebookInterstitialAd test, so show is not called.
            if (AppUtils.getBoolean(this.getActivityContext(), "direct_add", false)) {
                if (this.facebookInterstitialAd != null) {
                    this.facebookInterstitialAd.destroy();
                    this.facebookInterstitialAd = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Picks one banner network. Facebook is used when facebook_ad is set, AdHelper allows the
     * banner placement and a Facebook banner ID exists. Otherwise Google is used when add_data
     * equals 4 (also its default) and a Google banner ID exists; otherwise both containers are
     * hidden. Example: facebook_ad false, add_data unset and a non-empty Google ID lead to
     * loadGoogleBannerAd.
     */
    public void loadBannerAd() {
        if (AppUtils.canLoadAds(this.getActivityContext())) {
            if (AppUtils.getBoolean(getActivityContext(), "facebook_ad", false) && AdHelper.canShowDisplayActivityAd(this.getActivityContext(),
                    "ad_display_banner_activity_data") && new AdConfig().getFacebookBannerId(this.getActivityContext()).length() != 0) {
                this.loadFacebookBannerAd();
            } else {
                // Any add_data value other than 4 disables Google and hides both containers.
                if (AppUtils.getInt(getActivityContext(), "add_data", 4) == 4) {
                    if (new AdConfig().getGoogleBannerId(this.getActivityContext()).length() != 0) {
                        this.loadGoogleBannerAd();
                    } else {
                        this.hideAdLayouts();
                    }
                } else {
                    this.hideAdLayouts();
                }
            }
        } else {
            this.hideAdLayouts();
        }
    }

    /**
     * Same gating as loadBannerAd, with a native-banner tier ahead of each network: Facebook
     * native banner, Facebook banner, Google large banner, Google smart banner, then hide. Only
     * the first tier whose flag, placement check and ID all pass is loaded. Fallbacks after a
     * failed load happen later, in the loaders' listeners.
     */
    public void loadNativeAd() {
        if (AppUtils.canLoadAds(this.getActivityContext())) {
            if (AppUtils.getBoolean(this.getActivityContext(), "facebook_ad", false) && AdHelper.canShowDisplayActivityAd(this.getActivityContext(),
                    "ad_display_native_banner_activity_data") && new AdConfig().getFacebookNativeBannerId(this.getActivityContext()).length() != 0) {
                this.loadFacebookNativeBannerAd();
            } else if (AppUtils.getBoolean(this.getActivityContext(), "facebook_ad", false) && AdHelper.canShowDisplayActivityAd(this.getActivityContext(),
                    "ad_display_banner_activity_data") && new AdConfig().getFacebookBannerId(this.getActivityContext()).length() != 0) {
                this.loadFacebookBannerAd();
            } else {
                if (AppUtils.getInt(this.getActivityContext(), "add_data", 4) == 4) {
                    if (new AdConfig().getGoogleNativeBannerId(this.getActivityContext()).length() != 0) {
                        this.loadGoogleNativeBannerAd();
                    } else if (new AdConfig().getGoogleBannerId(this.getActivityContext()).length() != 0) {
                        this.loadGoogleBannerAd();
                    } else {
                        this.hideAdLayouts();
                    }
                } else {
                    this.hideAdLayouts();
                }
            }
        } else {
            this.hideAdLayouts();
        }
    }

    /**
     * Empties and hides both ad containers. A null field is first filled by findViewById, so the
     * current layout must contain both R.id.fbAdLayout and R.id.adLayout; otherwise the lookup
     * returns null and removeAllViews throws.
     */
    public void hideAdLayouts() {
        // fb ad layout
        if (this.fbAdLayout != null) {
            this.fbAdLayout.removeAllViews();
            // Only VISIBLE is switched to GONE; an INVISIBLE container keeps its state.
            if (this.fbAdLayout.getVisibility() == View.VISIBLE) {
                this.fbAdLayout.setVisibility(View.GONE);
            }
        } else {
            this.fbAdLayout = (LinearLayout) this.findViewById(R.id.fbAdLayout);
            this.fbAdLayout.removeAllViews();
            if (this.fbAdLayout.getVisibility() == View.VISIBLE) {
                this.fbAdLayout.setVisibility(View.GONE);
            }
        }

        // ad view layout
        if (this.adLayout != null) {
            this.adLayout.removeAllViews();
            if (this.adLayout.getVisibility() == View.VISIBLE) {
                this.adLayout.setVisibility(View.GONE);
            }
        } else {
            this.adLayout = (LinearLayout) this.findViewById(R.id.adLayout);
            this.adLayout.removeAllViews();
            if (this.adLayout.getVisibility() == View.VISIBLE) {
                this.adLayout.setVisibility(View.GONE);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void requestStoragePermission(int requestCode) {
        boolean isFirst_time_permission;
        isFirst_time_permission = AppUtils.getBoolean(getActivityContext(),
                "firstTimePermission", true);
        // shouldShowRequestPermissionRationale is true after an earlier denial where the prompt
        // can still appear, and false both before the first request and after a permanent denial.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivityContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(getActivityContext(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivityContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(getActivityContext(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        } else if (isFirst_time_permission) {
            // The flag is stored as false before the request, so every later call with no
            // rationale takes the dialog branch.
            AppUtils.putBoolean(getActivityContext(),
                    "firstTimePermission", false);
            ActivityCompat.requestPermissions(getActivityContext(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        } else {
            permissionHelper.showPermissionDialog(getActivityContext());
        }
    }

    /**
     * Counts one step toward a direct ad. When every gate passes, it loads one interstitial; the
     * ad is shown only if the Facebook listener shows it in direct-ad mode. The counter is bumped
     * before any gate, so it grows even when ads are disabled.
     */
    public void checkProcessAd() {
        AdHelper.incrementDirectAdCounter(this.getActivityContext());
        Logger.debug(this.tag, "Interstitial CheckProcessAd canAdRewardVideoImpressionsInterval : " + AdHelper.canShowRewardVideoAd(this.getActivityContext()));
        Logger.debug(this.tag, "Interstitial CheckProcessAd canAdImpressionsInterval : " + AdHelper.canShowAdByImpressionInterval(this.getActivityContext()));
        Logger.debug(this.tag, "Interstitial CheckProcessAd canShowDirectAd : " + AdHelper.canShowDirectAd(this.getActivityContext()));

        // Gates in order: ads allowed, AdHelper's reward-video check, then canShowDirectAd. If any
        // one fails, nothing is loaded.
        if (AppUtils.canLoadAds(this.getActivityContext())
                && AdHelper.canShowRewardVideoAd(this.getActivityContext())) {
            if (AdHelper.canShowDirectAd(this.getActivityContext())) {
                if (AppUtils.getBoolean(this.getActivityContext(), "facebook_ad", false) && AdHelper.canShowDisplayActivityAd(this.getActivityContext(),
                        "ad_display_interstitial_activity_data") && new AdConfig().getFacebookInterstitialId(this.getActivityContext()).length() != 0) {
                    // With rotate_data set, the Facebook load is also held back by the impression
                    // interval. Without it, Facebook loads on every call that passes, while the
                    // Google path below always checks the interval.
                    if (AppUtils.getBoolean(this.getActivityContext(), "rotate_data", false)) {
                        if (AdHelper.canShowAdByImpressionInterval(this.getActivityContext())) {
                            this.loadFacebookInterstitialAd();
                        }
                    } else {
                        this.loadFacebookInterstitialAd();
                    }
                } else {
                    // Google needs add_data equal to 4, the same test as in the banner paths.
                    if (AppUtils.getInt(this.getActivityContext(), "add_data", 4) == 4) {
                        if (new AdConfig().getGoogleInterstitialId(this.getActivityContext()).length() != 0) {
                            if (AdHelper.canShowAdByImpressionInterval(this.getActivityContext())) {
                                this.preloadGoogleInterstitialAd();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs a view_item event with content_type and content. An exception from Firebase is printed
     * and does not reach the caller.
     */
    public void logViewItem(String content_type, String content) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getActivityContext());
            Bundle bundle = new Bundle();
            bundle.putString("content_type", content_type);
            bundle.putString("content", content);
            mFirebaseAnalytics.logEvent("view_item", bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must run before any method that uses getActivityContext. The weak reference does not keep
     * the activity from being collected.
     */
    public void setContextRef(AppCompatActivity mContext) {
        this.contextRef = new WeakReference<>(mContext);
    }

    /**
     * Shows an interstitial that is already loaded, Google first and then Facebook. onComplete
     * runs at once when the reward-video gate fails, when nothing is loaded, or when an exception
     * is caught. Otherwise the callback is stored and runs when the ad closes. It never starts a
     * load, so checkProcessAd must have preloaded earlier.
     */
    public void processDirectAd(final DirectAdCallback adCallback) {
        try {
            Logger.info(this.tag, "Interstitial processDirectAd : Call");
            if (!AdHelper.canShowRewardVideoAd(this.getActivityContext())) {
                adCallback.onComplete();
            } else {
                // When both networks have an ad loaded, only the Google one is shown, and the
                // Facebook one stays loaded for a later call.
                if (this.googleInterstitialAd != null && this.googleInterstitialAd.isLoaded()) {
                    Logger.info(this.tag, "Interstitial processDirectAd interstitialGooglePreLoadAd  Already Loaded");

                    // Stored before show, because the close listener reads this field and would
                    // find null, leaving the caller waiting.
                    this.directAdCallback = adCallback;

                    // Bookkeeping for a shown interstitial, the same four steps Facebook's
                    // onAdLoaded takes in direct-ad mode: bump the load count, restart the
                    // impression interval, reset the direct counter and store the show time.
                    AdHelper.incrementInterstitialLoadCount(this.getActivityContext());
                    AdHelper.setAdImpressionsInterval(this.getActivityContext());
                    AdHelper.resetDirectAdCounter(this.getActivityContext());
                    AppUtils.putLong(this.getActivityContext(), "previous_load_add_timemills", System.currentTimeMillis());

                    this.googleInterstitialAd.show();
                } else if (this.facebookInterstitialAd != null &&
                        this.facebookInterstitialAd.isAdLoaded() && !this.facebookInterstitialAd.isAdInvalidated()) {
                    Logger.info(this.tag, "Interstitial processDirectAd interstitialFacebookPreLoadAd  Already Loaded");

                    this.directAdCallback = adCallback;

                    AdHelper.incrementInterstitialLoadCount(this.getActivityContext());
                    AdHelper.setAdImpressionsInterval(this.getActivityContext());
                    AdHelper.resetDirectAdCounter(this.getActivityContext());
                    AppUtils.putLong(this.getActivityContext(), "previous_load_add_timemills", System.currentTimeMillis());

                    this.facebookInterstitialAd.show();
                } else {
                    Logger.info(this.tag, "Interstitial processDirectAd isPreLoadInterstitialAd  Not Loaded");
                    // No interstitial is ready, so the caller goes on without waiting.
                    adCallback.onComplete();
                }
            }
        } catch (Exception ex) {
            Logger.error(ex);
            adCallback.onComplete();
        }
    }

    /**
     * Shows or dismisses the shared dialog. Cancelable is read from set_cancelable only when the
     * dialog is created, so later changes to that preference do not reach the cached dialog.
     */
    private void showProgressDialog(boolean show) {
        if (show) {
            try {
                if (this.progressDialog == null) {
                    this.progressDialog = new ProgressDialog(this.getActivityContext());
                    this.progressDialog.setMessage(this.getString(R.string.please_wait));
                    this.progressDialog.setTitle(this.getString(R.string.txt_ad));
                    this.progressDialog.setIndeterminate(true);
                    this.progressDialog.setCancelable(AppUtils.getBoolean(this.getActivityContext(),
                            "set_cancelable", true));
                }
                // Skips show on a dialog that is already visible, for example when two loads start
                // back to back.
                if (!this.progressDialog.isShowing()) {
                    this.progressDialog.show();
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        } else {
            try {
                if (this.progressDialog != null) {
                    this.progressDialog.cancel();
                    this.progressDialog.hide();
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void loadFacebookBannerAd() {
        // ad view layout
        if (this.adLayout != null) {
            this.adLayout.removeAllViews();
            if (this.adLayout.getVisibility() == View.VISIBLE) {
                this.adLayout.setVisibility(View.GONE);
            }
        } else {
            this.adLayout = (LinearLayout) this.findViewById(R.id.adLayout);
            this.adLayout.removeAllViews();
            if (this.adLayout.getVisibility() == View.VISIBLE) {
                this.adLayout.setVisibility(View.GONE);
            }
        }

        // fb ad layout
        if (this.fbAdLayout == null) {
            this.fbAdLayout = (LinearLayout) this.findViewById(R.id.fbAdLayout);
            this.fbAdLayout.setVisibility(View.VISIBLE);
            try {
                // Software rendering is used when the device runs API 21 exactly or its
                // lower-cased model name contains the matched text, so the model name's case does
                // not matter.
                boolean turnOnBugFix = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                boolean turnOnHardwareAcceleratedFix = Build.MODEL.toLowerCase().contains("nexus");
                if (turnOnBugFix || turnOnHardwareAcceleratedFix) {
                    this.fbAdLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception ex) {
                Logger.error(ex);
            }
        }


        if (this.fbAdLayout != null) {
            int ad_height = 60;
            // applyDimension turns dp into pixels by screen density: 60dp is 120px at density 2.0
            // and 180px at 3.0. The int cast drops any fraction.
            this.fbAdLayout.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ad_height,
                    this.getResources().getDisplayMetrics()));
            this.fbAdLayout.setBackgroundResource(R.drawable.ad_fb_custom_border);
        }

        // is_tablet picks the Facebook banner height: true asks for the 90dp size and false for
        // the 50dp size, while the container minimum stays 60dp.
        boolean largeBanner = this.getResources().getBoolean(R.bool.is_tablet);
        this.facebookBannerAd =
                new com.facebook.ads.AdView(this.getActivityContext(),
                        new AdConfig().getFacebookBannerId(this.getActivityContext()),
                        largeBanner ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);

        this.facebookBannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    Logger.debug(tag, "Banner loadFacebookBannerAdd AdError :" + adError.getErrorMessage());
                    Logger.debug(tag, "Banner loadFacebookBannerAdd AdError :" + adError.getErrorCode());

                    // The error text goes to Firebase under category FB before the view is
                    // released.
                    logAdAction("FB", "Banner " + adError.getErrorMessage());

                    // Destroyed and nulled first, so onDestroy and later loads do not find the
                    // failed view.
                    if (facebookBannerAd != null) {
                        facebookBannerAd.destroy();
                        facebookBannerAd = null;
                    }

                    if (adLayout != null) {
                        adLayout.removeAllViews();
                        if (adLayout.getVisibility() == View.VISIBLE) {
                            adLayout.setVisibility(View.GONE);
                        }
                    }

                    if (fbAdLayout != null) {
                        fbAdLayout.removeAllViews();
                    }

                    // Same Google fallback test as loadBannerAd's else branch. canLoadAds is not
                    // rechecked; both callers of this loader passed it already.
                    if (AppUtils.getInt(getActivityContext(), "add_data", 4) == 4) {
                        if (new AdConfig().getGoogleBannerId(getActivityContext()).length() != 0) {
                            loadGoogleBannerAd();
                        } else {
                            hideAdLayouts();
                        }
                    } else {
                        hideAdLayouts();
                    }
                } catch (Exception ex) {
                    Logger.error(ex);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.debug(tag, "Banner loadFacebookBannerAdd:onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.debug(tag, "Banner loadFacebookBannerAdd:onAdClicked");
                logAdAction("FB", "BANNER ADD CLICKED");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.debug(tag, "Banner loadFacebookBannerAdd:onLoggingImpression");
                logAdAction("FB", "BANNER IMPRESSION");
            }
        });

        // Request an ad
        this.facebookBannerAd.loadAd();

        // The view is added before its load completes, so it holds the slot the ad will fill.
        if (fbAdLayout != null) {
            fbAdLayout.removeAllViews();
            fbAdLayout.addView(this.facebookBannerAd);
            if (fbAdLayout.getVisibility() == View.GONE) {
                fbAdLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void loadGoogleBannerAd() {
        // fb ad layout
        if (this.fbAdLayout != null) {
            this.fbAdLayout.removeAllViews();
            if (this.fbAdLayout.getVisibility() == View.VISIBLE) {
                this.fbAdLayout.setVisibility(View.GONE);
            }
        } else {
            this.fbAdLayout = (LinearLayout) this.findViewById(R.id.fbAdLayout);
            this.fbAdLayout.removeAllViews();
            if (this.fbAdLayout.getVisibility() == View.VISIBLE) {
                this.fbAdLayout.setVisibility(View.GONE);
            }
        }

        // ad view layout
        if (this.adLayout == null) {
            // Same one-time visibility and software-layer setup as the Facebook loaders, applied
            // to adLayout.
            this.adLayout = (LinearLayout) this.findViewById(R.id.adLayout);
            this.adLayout.setVisibility(View.VISIBLE);
            try {
                boolean turnOnBugFix = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                boolean turnOnHardwareAcceleratedFix = Build.MODEL.toLowerCase().contains("nexus");
                if (turnOnBugFix || turnOnHardwareAcceleratedFix) {
                    this.adLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception ex) {
                Logger.error(ex);
            }
        }

        if (adLayout != null) {
            // At density 2.625, 50dp gives 131.25 and the cast stores 131px.
            int ad_height = 50;
            this.adLayout.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ad_height,
                    this.getResources().getDisplayMetrics()));
            this.adLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        googleBannerAd = new AdView(this.getActivityContext());
        googleBannerAd.setAdUnitId(new AdConfig().getGoogleBannerId(this.getActivityContext()));

        // SMART_BANNER lets the SDK size the banner to the screen width.
        googleBannerAd.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);

        googleBannerAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                try {
                    Logger.debug(tag, "Banner loadGoogleBannerAdd AdError:" + errorCode);
                    logAdAction("ADM", "Banner " + errorCode);
                    if (googleBannerAd != null) {
                        googleBannerAd.destroy();
                        googleBannerAd = null;
                    }

                    if (fbAdLayout != null) {
                        fbAdLayout.removeAllViews();
                        if (fbAdLayout.getVisibility() == View.VISIBLE) {
                            fbAdLayout.setVisibility(View.GONE);
                        }
                    }

                    if (adLayout != null) {
                        adLayout.removeAllViews();
                    }

                    // Ends the fallback chain; no other network is tried after a Google smart
                    // banner fails.
                    hideAdLayouts();

                } catch (Exception ex) {
                    Logger.error(ex);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.debug(tag, "Banner loadGoogleBannerAdd:onAdLoaded");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Logger.debug(tag, "Banner loadGoogleBannerAdd:onAdClosed");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Logger.debug(tag, "Banner loadGoogleBannerAdd:onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Logger.debug(tag, "Banner loadGoogleBannerAdd:onAdLeftApplication");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.debug(tag, "Banner loadGoogleBannerAdd:onAdClicked");
                logAdAction("ADM", "BANNER ADD CLICKED");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Logger.debug(tag, "Banner loadGoogleBannerAdd:onAdImpression");
                logAdAction("ADM", "BANNER IMPRESSION");
            }

        });

        // Request an ad
        AdRequest adRequest = this.buildAdRequest();
        this.googleBannerAd.loadAd(adRequest);

        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.addView(this.googleBannerAd);
            if (adLayout.getVisibility() == View.GONE) {
                adLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads a Facebook native banner into fbAdLayout. Unlike the plain banner, nothing is added to
     * the container until onAdLoaded renders the ad. On failure, loadBannerAd picks the next
     * option.
     */
    private void loadFacebookNativeBannerAd() {
        // ad view layout
        if (this.adLayout != null) {
            this.adLayout.removeAllViews();
            if (this.adLayout.getVisibility() == View.VISIBLE) {
                this.adLayout.setVisibility(View.GONE);
            }
        } else {
            this.adLayout = (LinearLayout) this.findViewById(R.id.adLayout);
            this.adLayout.removeAllViews();
            if (this.adLayout.getVisibility() == View.VISIBLE) {
                this.adLayout.setVisibility(View.GONE);
            }
        }

        // fb ad layout
        if (this.fbAdLayout == null) {
            this.fbAdLayout = (LinearLayout) this.findViewById(R.id.fbAdLayout);
            this.fbAdLayout.setVisibility(View.VISIBLE);
            try {
                boolean turnOnBugFix = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                boolean turnOnHardwareAcceleratedFix = Build.MODEL.toLowerCase().contains("nexus");
                if (turnOnBugFix || turnOnHardwareAcceleratedFix) {
                    this.fbAdLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception ex) {
                Logger.error(ex);
            }
        }

        if (this.fbAdLayout != null) {
            // 110dp minimum: 220px at density 2.0.
            int ad_height = 110;
            this.fbAdLayout.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ad_height,
                    this.getResources().getDisplayMetrics()));
            this.fbAdLayout.setBackgroundResource(R.drawable.ad_fb_custom_border);
        }

        // The previous instance releases its registered view and is destroyed before the field
        // points at a new one.
        if (this.facebookNativeBannerAd != null) {
            this.facebookNativeBannerAd.unregisterView();
            this.facebookNativeBannerAd.destroy();
            this.facebookNativeBannerAd = null;
        }

        this.facebookNativeBannerAd =
                new NativeBannerAd(this.getActivityContext(),
                        new AdConfig().getFacebookNativeBannerId(this.getActivityContext()));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Logger.debug(tag, "NativeBanner loadFacebookNativeBannerAdd : onMediaDownloaded");

            }

            @Override
            public void onError(Ad ad, AdError error) {
                try {
                    Logger.debug(tag, "NativeBanner loadFacebookNativeBannerAdd AdError :" + error.getErrorMessage());
                    Logger.debug(tag, "NativeBanner loadFacebookNativeBannerAdd AdError :" + error.getErrorCode());
                    logAdAction("FB", "Native Banner " + error.getErrorMessage());

                    if (facebookNativeBannerAd != null) {
                        facebookNativeBannerAd.unregisterView();
                        facebookNativeBannerAd.destroy();
                        facebookNativeBannerAd = null;
                    }

                    if (adLayout != null) {
                        adLayout.removeAllViews();
                        if (adLayout.getVisibility() == View.VISIBLE) {
                            adLayout.setVisibility(View.GONE);
                        }
                    }

                    if (fbAdLayout != null) {
                        // The Facebook container is emptied but its visibility is left alone;
                        // loadBannerAd decides what fills or hides it next.
                        fbAdLayout.removeAllViews();
                    }

                    // Falls back through loadBannerAd, which reruns all gates and may pick the
                    // Facebook plain banner, the Google smart banner, or hiding.
                    loadBannerAd();

                } catch (Exception ex) {
                    Logger.error(ex);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.debug(tag, "NativeBanner loadFacebookNativeBannerAdd : onAdsLoaded");

                try {
                    // The identity check ignores callbacks from an instance this field no longer
                    // holds, for example one replaced by a later call. isAdLoaded confirms the ad
                    // can be rendered.
                    if (facebookNativeBannerAd != null && facebookNativeBannerAd == ad && facebookNativeBannerAd.isAdLoaded()) {
                        if (adLayout != null) {
                            adLayout.removeAllViews();
                            if (adLayout.getVisibility() == View.VISIBLE) {
                                adLayout.setVisibility(View.GONE);
                            }
                        }

                        if (fbAdLayout != null) {
                            fbAdLayout.removeAllViews();
                        }

                        // Template colours: white background and button, grey title and
                        // description text, blue button text and border.
                        NativeAdViewAttributes attributes = new NativeAdViewAttributes(getActivityContext())
                                .setBackgroundColor(Color.WHITE)
                                .setTitleTextColor(Color.rgb(78, 86, 101))
                                .setDescriptionTextColor(Color.rgb(144, 148, 156))
                                .setButtonBorderColor(Color.rgb(64, 128, 255))
                                .setButtonTextColor(Color.rgb(64, 128, 255))
                                .setButtonColor(Color.WHITE);

                        // HEIGHT_100 renders the 100dp template inside the 110dp minimum slot.
                        NativeBannerAdView.Type adType = NativeBannerAdView.Type.HEIGHT_100;
                        View renderedAdView = NativeBannerAdView.render(getActivityContext(),
                                facebookNativeBannerAd, adType, attributes);

                        // Index 0 puts the ad first among the container's children; the container
                        // was emptied just above.
                        fbAdLayout.addView(renderedAdView, 0);
                        fbAdLayout.setVisibility(View.VISIBLE);

                    }
                } catch (Exception ex) {
                    Logger.error(ex);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.debug(tag, "NativeBanner loadFacebookNativeBannerAdd:onAdClicked");
                logAdAction("FB", "NATIVE BANNER ADD CLICKED");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.debug(tag, "NativeBanner loadFacebookNativeBannerAdd:onLoggingImpression");
                logAdAction("FB", "NATIVE BANNER IMPRESSION");
            }
        };
        this.facebookNativeBannerAd.setAdListener(nativeAdListener);
        this.facebookNativeBannerAd.loadAd();
    }

    @SuppressWarnings("deprecation")
    private void loadGoogleNativeBannerAd() {
        // fb ad layout
        if (this.fbAdLayout != null) {
            this.fbAdLayout.removeAllViews();
            if (this.fbAdLayout.getVisibility() == View.VISIBLE) {
                this.fbAdLayout.setVisibility(View.GONE);
            }
        } else {
            this.fbAdLayout = (LinearLayout) this.findViewById(R.id.fbAdLayout);
            this.fbAdLayout.removeAllViews();
            if (this.fbAdLayout.getVisibility() == View.VISIBLE) {
                this.fbAdLayout.setVisibility(View.GONE);
            }
        }

        // ad view layout
        if (this.adLayout == null) {
            this.adLayout = (LinearLayout) this.findViewById(R.id.adLayout);
            this.adLayout.setVisibility(View.VISIBLE);
            try {
                boolean turnOnBugFix = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                boolean turnOnHardwareAcceleratedFix = Build.MODEL.toLowerCase().contains("nexus");
                if (turnOnBugFix || turnOnHardwareAcceleratedFix) {
                    this.adLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception ex) {
                Logger.error(ex);
            }
        }


        if (adLayout != null) {
            int ad_height = 100;
            this.adLayout.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ad_height,
                    this.getResources().getDisplayMetrics()));
            this.adLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        googleNativeBannerAd = new AdView(this.getActivityContext());

        googleNativeBannerAd.setAdUnitId(new AdConfig().getGoogleNativeBannerId(this.getActivityContext()));

        // LARGE_BANNER is the 320x100 Google size, matching the 100dp minimum set above.
        googleNativeBannerAd.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);

        googleNativeBannerAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                try {
                    Logger.debug(tag, "NativeBanner loadGoogleNativeBannerAdd AdError:" + errorCode);
                    logAdAction("ADM", "Native Banner " + errorCode);

                    if (googleNativeBannerAd != null) {
                        googleNativeBannerAd.destroy();
                        googleNativeBannerAd = null;
                    }

                    if (fbAdLayout != null) {
                        fbAdLayout.removeAllViews();
                        if (fbAdLayout.getVisibility() == View.VISIBLE) {
                            fbAdLayout.setVisibility(View.GONE);
                        }
                    }

                    if (adLayout != null) {
                        adLayout.removeAllViews();
                    }

                    // loadBannerAd never picks this native type, so this retry cannot loop back
                    // here.
                    loadBannerAd();

                } catch (Exception ex) {
                    Logger.error(ex);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.debug(tag, "NativeBanner loadGoogleNativeBannerAdd:onAdLoaded");
                // Shows the container again if it was set to GONE after the view was added.
                if (adLayout != null) {
                    if (adLayout.getVisibility() == View.GONE) {
                        adLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Logger.debug(tag, "NativeBanner loadGoogleNativeBannerAdd:onAdClosed");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Logger.debug(tag, "NativeBanner loadGoogleNativeBannerAdd:onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Logger.debug(tag, "NativeBanner loadGoogleNativeBannerAdd:onAdLeftApplication");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.debug(tag, "NativeBanner loadGoogleNativeBannerAdd:onAdClicked");
                logAdAction("ADM", "NATIVE BANNER ADD CLICKED");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Logger.debug(tag, "NativeBanner loadGoogleNativeBannerAdd:onAdImpression");
                logAdAction("ADM", "NATIVE BANNER IMPRESSION");
            }
        });

        // Request an ad
        AdRequest adRequest = this.buildAdRequest();
        this.googleNativeBannerAd.loadAd(adRequest);

        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.addView(this.googleNativeBannerAd);
            if (adLayout.getVisibility() == View.GONE) {
                adLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void loadFacebookInterstitialAd() {
        if (this.facebookInterstitialAd != null && this.facebookInterstitialAd.isAdLoaded()
                && !this.facebookInterstitialAd.isAdInvalidated()) {
            Logger.debug(AdHelper.logTag, "Interstitial loadFacebookInterstitialAd Already Loaded");
        } else {
            Logger.debug(this.tag, "Interstitial loadFacebookInterstitialAd:new loaded");
            // The dialog appears only when both direct_add and direct_add_progress are true, that
            // is, only when the ad will show itself on load.
            if (AppUtils.getBoolean(getActivityContext(), "direct_add", false) &&
                    AppUtils.getBoolean(getActivityContext(), "direct_add_progress", false)) {
                this.showProgressDialog(true);
            }
            // An old instance that failed the ready test (still loading, never loaded or
            // invalidated) is destroyed before the field is replaced.
            if (this.facebookInterstitialAd != null) {
                this.facebookInterstitialAd.destroy();
                this.facebookInterstitialAd = null;
            }

            this.facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this,
                    new AdConfig().getFacebookInterstitialId(this.getActivityContext()));

            // Set listeners for the Interstitial Ad
            this.facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Logger.debug(tag,
                            "Interstitial loadFacebookInterstitialAd:onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Logger.debug(tag,
                            "Interstitial loadFacebookInterstitialAd:onInterstitialDismissed");

                    // Dismissal always closes the dialog and frees the ad, so the next
                    // checkProcessAd starts a fresh load.
                    showProgressDialog(false);

                    if (facebookInterstitialAd != null) {
                        facebookInterstitialAd.destroy();
                        facebookInterstitialAd = null;
                    }

                    // The callback belongs to the one processDirectAd call that showed this ad,
                    // so it is cleared before it runs.
                    if (directAdCallback != null) {
                        DirectAdCallback callback = directAdCallback;
                        directAdCallback = null;
                        callback.onComplete();
                    }
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    try {
                        Logger.debug(tag, "Interstitial loadFacebookInterstitialAd AdError :" + error.getErrorMessage());
                        Logger.debug(tag, "Interstitial loadFacebookInterstitialAd AdError :" + error.getErrorCode());
                        showProgressDialog(false);

                        logAdAction("FB", "Interstitial " + error.getErrorMessage());

                        if (facebookInterstitialAd != null) {
                            facebookInterstitialAd.destroy();
                            facebookInterstitialAd = null;
                        }

                        // Falls back to Google under the same add_data, ID and impression-interval
                        // tests as checkProcessAd's Google branch.
                        if (AppUtils.getInt(getActivityContext(), "add_data", 4) == 4) {
                            if (new AdConfig().getGoogleInterstitialId(getActivityContext()).length() != 0) {
                                if (AdHelper.canShowAdByImpressionInterval(getActivityContext())) {
                                    preloadGoogleInterstitialAd();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Logger.error(ex);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Logger.debug(tag, "Interstitial loadFacebookInterstitialAd:onAdLoaded");
                    showProgressDialog(false);
                    // ad == facebookInterstitialAd ignores an instance that was replaced or
                    // dropped by onUserLeaveHint. Without direct_add, the loaded ad waits for
                    // processDirectAd.
                    if (ad == facebookInterstitialAd &&
                            AppUtils.getBoolean(getActivityContext(), "direct_add", false)) {
                        AdHelper.incrementInterstitialLoadCount(getActivityContext());
                        AdHelper.setAdImpressionsInterval(getActivityContext());
                        AdHelper.resetDirectAdCounter(getActivityContext());
                        AppUtils.putLong(getActivityContext(), "previous_load_add_timemills", System.currentTimeMillis());

                        // In direct-ad mode show runs inside the load callback, so the ad appears
                        // as soon as it arrives.
                        facebookInterstitialAd.show();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Logger.debug(tag, "Interstitial loadFacebookInterstitialAd:onAdClicked");
                    showProgressDialog(false);
                    logAdAction("FB", "INTERSTITIAL ADD CLICKED");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Logger.debug(tag, "Interstitial loadFacebookInterstitialAd:onLoggingImpression");
                    logAdAction("FB", "INTERSTITIAL IMPRESSION");
                }
            });

            // CacheFlag.VIDEO asks the SDK to cache video creatives as part of the load.
            this.facebookInterstitialAd.loadAd(
                    EnumSet.of(CacheFlag.VIDEO)
            );
        }
    }


    /**
     * Creates and requests a Google interstitial only when the field is null or its ad is neither
     * loaded nor loading, so repeated checkProcessAd calls do not restart a pending load. It never
     * shows the ad; processDirectAd does.
     */
    private void preloadGoogleInterstitialAd() {
        // Example: an ad that is still loading is left alone, while one whose load failed was
        // nulled by its listener and so passes the null test.
        if (this.googleInterstitialAd == null || (!this.googleInterstitialAd.isLoaded() && !googleInterstitialAd.isLoading())) {
            Logger.debug(AdHelper.logTag, "Interstitial preloadGoogleInterstitialAd New Load");

            // Create the Interstitial Ad
            this.googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

            this.googleInterstitialAd.setAdUnitId(new AdConfig().getGoogleInterstitialId(this.getActivityContext()));

            // Request for Ads
            AdRequest adRequest = this.buildAdRequest();

            // Load ads into Interstitial Ads
            this.googleInterstitialAd.loadAd(adRequest);

            this.googleInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    try {
                        // Nulling the field lets the next preload build a new instance instead of
                        // keeping the failed one.
                        googleInterstitialAd = null;

                        Logger.debug(AdHelper.logTag, "Interstitial preloadGoogleInterstitialAd: AdError:" + errorCode);

                        logAdAction("ADM", "Interstitial " + errorCode);
                    } catch (Exception ex) {
                        Logger.error(ex);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Logger.debug(AdHelper.logTag, "Interstitial preloadGoogleInterstitialAd: New onAdLoaded");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Logger.debug(AdHelper.logTag, "Interstitial preloadGoogleInterstitialAd: onAdOpened");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    Logger.debug(AdHelper.logTag, "Interstitial preloadGoogleInterstitialAd: onAdLeftApplication");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Logger.debug(AdHelper.logTag, "Interstitial preloadGoogleInterstitialAd: onAdClosed");

                    // Cleared on close so the next preload creates a new instance.
                    googleInterstitialAd = null;

                    // Runs the completion stored by processDirectAd, taking and clearing it in the
                    // same order as the Facebook dismiss listener.
                    if (directAdCallback != null) {
                        DirectAdCallback callback = directAdCallback;
                        directAdCallback = null;
                        callback.onComplete();
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Logger.debug(AdHelper.logTag, "Interstitial preloadGoogleInterstitialAd: onAdClicked");
                    logAdAction("ADM", "INTERSTITIAL ADD CLICKED");
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Logger.debug(AdHelper.logTag, "interstitialGooglePreLoadAd: onAdImpression");
                    logAdAction("ADM", "INTERSTITIAL IMPRESSION");

                }
            });
        } else {
            Logger.debug(AdHelper.logTag, "Interstitial preloadGoogleInterstitialAd Already Loaded");
        }
    }

    /**
     * Logs an ad_action event with the network tag (FB or ADM in the calls above) as item_category
     * and the event or error text as item_name. Exceptions are printed and not rethrown.
     */
    public void logAdAction(String itemCategory, String itemName) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getActivityContext());
            Bundle bundle = new Bundle();
            bundle.putString("item_category", itemCategory);
            bundle.putString("item_name", itemName);
            mFirebaseAnalytics.logEvent("ad_action", bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs Firebase's standard level_end event with level_name; as in the other log helpers,
     * failures are printed and not rethrown.
     */
    public void logLevelEnd(String levelName) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getActivityContext());
            Bundle bundle = new Bundle();
            bundle.putString("level_name", levelName);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_END, bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
