/*
 * Runs the app's start screen. It loads a remote settings response, shows a promoted-app tile and
 * a rewarded-video button, and routes camera, gallery and saved-work choices through a
 * storage-permission check and processDirectAd into the crop screen and then the editor. On start,
 * onCreate either redraws from the cached response via refreshSplashContent or posts
 * delayedFetchTask. That task runs requestFcmToken, then fetchAppData, and UpdateResponseHandler
 * stores the reply and calls refreshSplashContent. Picked images pass between the result handlers
 * and openCropScreen through tempImageFile, and a crop waiting on permission waits in
 * pendingEditPath. The inherited handler, the single tracked dialog and the rewarded-ad instance
 * are shared by the fetch, menu and lifecycle code.
 */
package com.alnerel.appdesigns;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.objects.MoreAppData;
import com.android.objects.ResponseApp;
import com.android.progressview.ProgressLoader;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AdHelper;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.DirectAdCallback;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppNavigator;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppUtils;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.ExitGuard;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.FileUtils;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.Logger;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.RequestCodes;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageloader.ImageLoader;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.config.AdConfig;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.network.ApiRequestFactory;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.reflect.TypeCapture;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.json.JsonParser;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The handler, permissionHelper and helpers such as processDirectAd, isStoragePermissionGranted,
 * requestStoragePermission and loadNativeAd are not declared in this class or imported statically,
 * so they come from LocalBaseActivity.
 */
public class SplashActivity extends LocalBaseActivity {

    /**
     * Tag passed to every Logger.debug and Log.e call in this class.
     */
    private String logTag = SplashActivity.class.getSimpleName();
    private TextView splashLogo;
    /**
     * menuClickListener tells these layouts apart by identity, so each one must be the exact view
     * found in onCreate. The visibility of videoAdsLayout is switched by refreshSplashContent and
     * by the rewarded-ad listener.
     */
    private LinearLayout moreAppsLayout, cameraLayout, myWorkLayout, galleryLayout,
            videoAdsLayout;
    private ImageView moreAppsIcon;
    /**
     * Null until loadRewardedVideoAd runs, and set back to null after the ad closes or fails to
     * load. isRewardedVideoReady and the lifecycle methods check it for null before use.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * At most one dialog is tracked here. showWatchVideoDialog and showRateUsDialog call
     * dismissDialog first, so opening one closes the other.
     */
    private AlertDialog dialog;
    /**
     * Created on the first showProgressDialog(true) and reused after that, so repeated shows do
     * not stack loaders.
     */
    private ProgressLoader progressLoader;
    /**
     * Holds the client of the latest fetch, so the next fetchAppData can cancel its requests
     * before starting a new one.
     */
    private AsyncHttpClient httpClient;

    /**
     * Promoted apps, refilled on each refreshSplashContent. Only the first entry after shuffling
     * is shown and attached as the tile's tag.
     */
    private ArrayList<MoreAppData> moreAppDataList = new ArrayList<>();

    /**
     * The image handed to the crop screen. launchCamera sets it before the camera starts, so the
     * capture is written there, and the camera and gallery result branches may replace it with a
     * path resolved from the returned URI.
     */
    File tempImageFile;
    // The cropped picture that waits for the storage permission before the editor opens.
    private String pendingEditPath;
    /**
     * Assigned in initImageLoader. refreshSplashContent uses it to draw the promoted-app icon.
     */
    ImageLoader imageLoader;

    /**
     * Without storage permission this only asks for it. onRequestPermissionsResult calls this
     * method again under REQUEST_PERMISSION_MY_WORK once the permission is granted, and the
     * gallery screen then opens through processDirectAd.
     */
    public void openMyWork() {
        if (!isStoragePermissionGranted()) {
            requestStoragePermission(RequestCodes.REQUEST_PERMISSION_MY_WORK);
        } else {
            processDirectAd(new DirectAdCallback() {
                public void onComplete() {
                    startActivityForResult(new Intent(getActivityContext(), MyGallaryActivity.class), RequestCodes.REQUEST_MY_GALLERY);
                }
            });
        }
    }

    /**
     * The file must still exist, because the camera can return without writing it. The absolute
     * path goes to CropActivity as "image_uri", and the crop result comes back in onActivityResult
     * under 393.
     */
    public void openCropScreen() {
        if (tempImageFile != null && tempImageFile.exists()) {
            String filePath = tempImageFile.getAbsolutePath();
            Logger.debug(logTag, "file_path::" + filePath);
            // The activity is started inside the callback, so it happens only when processDirectAd
            // runs it.
            processDirectAd(new DirectAdCallback() {
                public void onComplete() {
                    Intent intent = new Intent(getActivityContext(), CropActivity.class);
                    intent.putExtra("image_uri", filePath);
                    startActivityForResult(intent, 393);
                }
            });
        } else {
            // A missing or null file shows a toast and never opens the crop screen.
            permissionHelper.showToast(getActivityContext(), getString(R.string.msg_picture_not_exist_in_memory_card));
        }
    }

    /**
     * Asks any app that handles ACTION_GET_CONTENT for an image. The result returns under 292, and
     * exceptions such as no matching handler are only logged.
     */
    public void pickImageFromGallery() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(intent, 292);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Clears image caches in two cases: the first run of each app version, keyed by
     * KEY_VERSION_FIRST_RUN plus the version, and otherwise when more days than clear_data_count
     * have passed since last_user_update.
     */
    public void checkForUpdate() {
        // First start of this app version: reset cached data
        if (AppUtils.getPrefBoolean(getActivityContext(), RequestCodes.KEY_VERSION_FIRST_RUN + AppUtils.getAppVersion(getActivityContext()), true)) {
            // The flag is written as false first, so later launches of the same version take the
            // day-count branch even if the cache clearing below throws.
            AppUtils.putPrefBoolean(getActivityContext(), RequestCodes.KEY_VERSION_FIRST_RUN + AppUtils.getAppVersion(getActivityContext()), false);
            Logger.debug(logTag, "checkForUpdate");
            try {
                AppUtils.putPrefString(getActivityContext(), "meta_data", "");
                // Emptying the stored token makes onCreate's cached-data check fail, so the first
                // launch of a new version always fetches fresh settings.
                AppUtils.putPrefString(getActivityContext(), RequestCodes.KEY_FCM_TOKEN, "");
                ImageLoader imageLoader = ImageLoader.getInstance();
                if (imageLoader != null) {
                    imageLoader.clearMemoryCache();
                    imageLoader.clearDiskCache();
                    imageLoader.clearCache();
                    // last_user_update is written only when an ImageLoader instance exists, and it
                    // starts the day count used in the else branch.
                    AppUtils.putPrefString(getActivityContext(), "last_user_update", AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        } else {
            // When last_user_update was never written, the 01-01-2016 default gives a large
            // difference, so the caches are cleared on this launch.
            String last_update = AppUtils.getPrefString(getApplicationContext(), "last_user_update", "01-01-2016");
            String current_update = AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy");
            // Both dates are converted from dd-MM-yyyy to yyyy-MM-dd before getDayDifference
            // compares them.
            int day_different = AppUtils.getDayDifference(AppUtils.convertDateFormat(last_update, "dd-MM-yyyy", "yyyy-MM-dd"), AppUtils.convertDateFormat(current_update, "dd-MM-yyyy", "yyyy-MM-dd"));
            Logger.debug(logTag, "last_update:" + last_update);
            Logger.debug(logTag, "current_update:" + current_update);
            Logger.debug(logTag, "day_different:" + day_different);
            // With the default clear_data_count of 2, a difference of 3 clears the caches and a
            // difference of 2 does not. A clear also resets last_user_update to today, which
            // restarts the count.
            if (day_different > AppUtils.getPrefInt(getActivityContext(), "clear_data_count", 2)) {
                try {
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    if (imageLoader != null) {
                        imageLoader.clearMemoryCache();
                        imageLoader.clearDiskCache();
                        imageLoader.clearCache();
                        AppUtils.putPrefString(getApplicationContext(), "last_user_update", AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
    }

    // VIDEO ADS USING GOOGLE ADMOB
    public void loadRewardedVideoAd() {
        // A new rewarded-ad instance is fetched and the listener is replaced on each call. The
        // video button stays hidden and a progress loader shows until the load finishes or fails.
        showProgressDialog(true);
        videoAdsLayout.setVisibility(View.GONE);
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivityContext());

        // The device id is set as the ad user id before any load.
        rewardedVideoAd.setUserId(AppUtils.getDeviceId(getActivityContext()));

        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            // The ad is shown as soon as it loads, so one tap on Watch Now in showWatchVideoDialog
            // both loads and plays it.
            @Override
            public void onRewardedVideoAdLoaded() {
                showProgressDialog(false);
                Logger.debug(logTag, "onRewardedVideoAdLoaded");
                logAdAction("ADM", "REWARDED VIDEO IMPRESSION");
                videoAdsLayout.setVisibility(View.VISIBLE);
                if (isRewardedVideoReady()) {
                    rewardedVideoAd.show();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Logger.debug(logTag, "onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                Logger.debug(logTag, "onRewardedVideoStarted");
            }

            // Closing destroys the ad and clears the field, so the next Watch Now tap goes through
            // loadRewardedVideoAd again.
            @Override
            public void onRewardedVideoAdClosed() {
                Logger.debug(logTag, "onRewardedVideoAdClosed");
                if (rewardedVideoAd != null) {
                    rewardedVideoAd.destroy(getActivityContext());
                    rewardedVideoAd = null;
                }
            }

            // Adds the base interval to the stored temporary interval, so each reward lengthens
            // the wait shown in the dialog. With a base of 300000 ms, the first reward moves the
            // temporary value from 0 to 300000, and showWatchVideoDialog then reports 600000 ms as
            // 10 minutes.
            @Override
            public void onRewarded(RewardItem reward) {
                Logger.debug(logTag, " onRewardedVideo! getType: " + reward.getType() + " getAmount: " + reward.getAmount());
                videoAdsLayout.setVisibility(View.VISIBLE);
                logAdAction("ADM", "REWARDED VIDEO ADD CLICKED");
                long total_rewarded_video_interval = AppUtils.getPrefLong(getActivityContext(), "rewarded_video_ad_impressions_interval_temp", 0L) + AppUtils.getPrefLong(getActivityContext(), "rewarded_video_ad_impressions_interval", 0L);
                AppUtils.putPrefLong(getActivityContext(), "rewarded_video_ad_impressions_interval_temp", total_rewarded_video_interval);
                AppUtils.putPrefLong(getActivityContext(), "rewarded_video_ad_previous_load_add_timemills", System.currentTimeMillis());
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Logger.debug(logTag, "onRewardedVideoAdLeftApplication");
            }

            // A failed load hides the button, releases the ad so the next attempt starts clean,
            // and tells the user that no video is available.
            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                showProgressDialog(false);
                Logger.debug(logTag, "onRewardedVideoAdFailedToLoad AdError:" + i);
                logAdAction("ADM", "Rewarded Video " + i);
                videoAdsLayout.setVisibility(View.GONE);
                if (rewardedVideoAd != null) {
                    rewardedVideoAd.destroy(getActivityContext());
                    rewardedVideoAd = null;
                }
                permissionHelper.showMessageDialog(getActivityContext(), getString(R.string.msg_no_video_desc));
            }

            @Override
            public void onRewardedVideoCompleted() {
                Logger.debug(logTag, "onRewardedVideoCompleted");
            }
        });

        // The unit id comes from AdConfig. The load is skipped when the instance already holds a
        // loaded ad.
        if (!rewardedVideoAd.isLoaded()) {
            AdConfig adConfig = new AdConfig();
            rewardedVideoAd.loadAd(adConfig.getRewardedVideoAdId(getActivityContext()), buildAdRequest());
        }
    }

    /**
     * True only when an ad instance exists and has finished loading.
     */
    public boolean isRewardedVideoReady() {
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            return true;
        }
        return false;
    }

    /**
     * Redraws the screen from the settings that the AdHelper loaders read. It runs after a
     * successful fetch, and from the cache when offline, after a failure or when the cache is
     * still fresh.
     */
    public void refreshSplashContent() {
        AdHelper.loadAppSettings(getActivityContext());
        AdHelper.loadAdSettings(getActivityContext());
        AdHelper.loadAdUnits(getActivityContext());
        AdHelper.loadMoreApps(getActivityContext());

        // The list is cleared before refilling, so repeated refreshes do not pile up duplicate
        // entries.
        moreAppDataList.clear();
        moreAppDataList.addAll(AdHelper.getMoreApps(getActivityContext()));

        if (moreAppDataList.size() > 0) {
            Logger.debug(logTag, "moreAppDatas:" + moreAppDataList.size());
            // Shuffling picks a random promoted app on each refresh. The chosen entry becomes the
            // tile's tag, which menuClickListener reads on tap.
            Collections.shuffle(moreAppDataList);
            Collections.shuffle(moreAppDataList);
            splashLogo.setText("");
            moreAppsLayout.setTag(moreAppDataList.get(0));
            imageLoader.displayImage(moreAppDataList.get(0).app_icon_url, moreAppsIcon);
            moreAppsLayout.setVisibility(View.VISIBLE);
        } else {
            moreAppsLayout.setVisibility(View.GONE);
            splashLogo.setText(R.string.title_splash);
        }

        // A forced update cancels any pending delayedFetchTask before showing the update dialog,
        // so no later fetch runs behind that dialog.
        if (AdHelper.isForceUpdate(getActivityContext())) {
            handler.removeCallbacks(delayedFetchTask);
            permissionHelper.showUpdateDialog(getActivityContext());
        }

        // The video button shows only when all of these hold: the network is up,
        // check_google_rewarded_video_ad is true, the rewarded unit id is not empty, and add_data
        // is neither 3 nor 0. With add_data missing, its default of 4 passes the last check.
        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            if (AppUtils.getPrefBoolean(getActivityContext(), "check_google_rewarded_video_ad", false)) {
                AdConfig adConfig = new AdConfig();
                if (adConfig.getRewardedVideoAdId(getActivityContext()).length() != 0 && AppUtils.getPrefInt(getActivityContext(), "add_data", 4) != 3 && AppUtils.getPrefInt(getActivityContext(), "add_data", 4) != 0) {
                    videoAdsLayout.setVisibility(View.VISIBLE);
                } else {
                    videoAdsLayout.setVisibility(View.GONE);
                }
            } else {
                videoAdsLayout.setVisibility(View.GONE);
            }
        } else {
            videoAdsLayout.setVisibility(View.GONE);
        }

        // Native ad loading is started last, after the stored settings have been reloaded above.
        loadNativeAd();
    }

    /**
     * Entry point of the remote fetch, posted from onCreate, from the token retry and from
     * onActivityResult. Offline, it falls back to the cached response, or shows a connection
     * dialog when no cache exists.
     */
    Runnable delayedFetchTask = new Runnable() {
        @Override
        public void run() {
            // The task first removes its own pending copies, so only one run is queued at any
            // time.
            handler.removeCallbacks(delayedFetchTask);
            Logger.debug(logTag, "FCM PackageName: " + getPackageName() + "\nToken : " + AppUtils.getPrefString
                    (getActivityContext(), RequestCodes.KEY_FCM_TOKEN, ""));
            if (AppUtils.isNetworkAvailable(getActivityContext())) {
                requestFcmToken();
            } else {
                if (AppUtils.getPrefString(getActivityContext(), "last_responce_data", "").length() != 0) {
                    refreshSplashContent();
                } else {
                    permissionHelper.showSettingsDialog(getActivityContext(), getString(R.string.title_connection), getString
                            (R.string.msg_connection_not_available), true);
                }
            }
        }
    };

    /**
     * tokenRequested limits the token lookup to one retry. updateRequested makes fetchAppData run
     * only once for each activity instance.
     */
    boolean tokenRequested = false;
    boolean updateRequested = false;

    /**
     * Looks up the Firebase instance token, stores it when it is not empty, and then starts the
     * settings fetch from the completion callback.
     */
    private void requestFcmToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    if (task.getException() != null) {
                        task.getException().printStackTrace();
                    }
                    Logger.debug(logTag, "getInstanceId failed");
                } else {
                    if (task.getResult() != null) {
                        String token = task.getResult().getToken();
                        // An empty token is not stored and counts the same as a failed lookup.
                        if (token.length() != 0) {
                            AppUtils.putPrefString(getActivityContext(), RequestCodes.KEY_FCM_TOKEN, token);
                            Logger.debug(logTag, "FCM PackageName: " + getPackageName() + "\nToken : " + AppUtils.getPrefString
                                    (getActivityContext(), RequestCodes.KEY_FCM_TOKEN, ""));
                            tokenRequested = true;
                        }
                    }
                }

                try {
                    // Retry once after a short delay when no token was received
                    if (!tokenRequested) {
                        Log.e(logTag, "RegID not find.");
                        // The flag is set even on the failure path. When the retried task calls
                        // this method again, the callback takes the "try completed" branch, so at
                        // most one retry is scheduled.
                        tokenRequested = true;
                        handler.removeCallbacks(delayedFetchTask);
                        handler.postDelayed(delayedFetchTask, 2000);
                    } else {
                        Log.e(logTag, "RegID try completed.");
                    }

                    if (!updateRequested) {
                        // On the first completion the fetch starts at once with whatever token is
                        // stored then, which may be empty. The retry does not trigger a second
                        // fetch, because this flag is already set.
                        updateRequested = true;
                        fetchAppData(AppUtils.getPrefString(getActivityContext(), RequestCodes.KEY_FCM_TOKEN, ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing without a network. Otherwise it posts the parameters from ApiRequestFactory to
     * the update URL and hands the reply to an UpdateResponseHandler that carries fcmToken.
     */
    public void fetchAppData(final String fcmToken) {
        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            try {
                RequestParams params = ApiRequestFactory.buildParams(getActivityContext());
                // Requests still pending on the previous client are cancelled, so an older reply
                // cannot overwrite a newer one.
                if (httpClient != null) {
                    httpClient.cancelRequests(getActivityContext(), true);
                }
                // The loopj constructor arguments are the fix-no-response flag (false), the HTTP
                // port 80 and the HTTPS port 443.
                httpClient = new AsyncHttpClient(false, 80, 443);
                AppUtils.configureHttpClient(getActivityContext(), httpClient, false);
                httpClient.post(getActivityContext(), ApiRequestFactory.getUpdateUrl(), params, new UpdateResponseHandler
                        (fcmToken));
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Handles the settings reply. Every outcome either stores and applies a new response or falls
     * back to the cached one when it exists.
     */
    private class UpdateResponseHandler extends AsyncHttpResponseHandler {
        /**
         * The token captured when the request was made. It decides whether the update time is
         * recorded.
         */
        private String fcmToken;

        UpdateResponseHandler(String fcmToken) {
            this.fcmToken = fcmToken;
        }

        /**
         * The loader shows only when no response is cached, so a first launch waits visibly while
         * later launches refresh quietly.
         */
        @Override
        public void onStart() {
            super.onStart();
            if (AppUtils.getPrefString(getActivityContext(), "last_responce_data", "").length() == 0) {
                showProgressDialog(true);
            }
        }

        /**
         * This runs after both success and failure, so the loader started in onStart is always
         * hidden.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            showProgressDialog(false);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // The body is decoded with the charset named by the lbl_utf8 resource.
                String response = new String(responseBody, getString(R.string.lbl_utf8));
                if (response.length() > 0) {
                    Logger.debug(logTag, "UpdateAppData response:" + response);
                    JsonParser jsonParser = new JsonParser();
                    // The empty anonymous subclass keeps ResponseApp as a type argument at
                    // runtime, so getType can pass it to the parser.
                    Type type = new TypeCapture<ResponseApp>() {
                    }.getType();
                    ResponseApp responseApp = (ResponseApp) jsonParser.fromJson(response, type);
                    if (responseApp != null) {
                        // Only statuscode 1 is stored and applied. Any other status leaves the
                        // cache and the screen unchanged.
                        if (responseApp.statuscode == 1) {

                            // The update time is recorded only when a token was sent. onCreate
                            // treats the cache as fresh only when this time is recent and a token
                            // is stored.
                            if (fcmToken != null && fcmToken.length() != 0) {
                                Log.e(logTag, "UpdateAppData Try Complete With Fcm Token");
                                AppUtils.putPrefString(getActivityContext(), "last_responce_update_date", "" + System.currentTimeMillis());
                            } else {
                                Log.e(logTag, "UpdateAppData Try Complete Without Fcm Token");
                            }

                            // The response is stored before refreshSplashContent runs, so the
                            // AdHelper loaders read the new data.
                            AppUtils.putPrefString(getActivityContext(), "last_responce_data", response);
                            refreshSplashContent();
                        }
                    }
                } else {
                    // An empty body falls back to the cached response when one exists.
                    if (AppUtils.getPrefString(getActivityContext(), "last_responce_data", "").length() != 0) {
                        refreshSplashContent();
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        /**
         * On failure the loader is hidden and the screen is drawn from the cache, if any.
         */
        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            Logger.debug(logTag, "error:" + throwable.getMessage());
            showProgressDialog(false);
            if (AppUtils.getPrefString(getActivityContext(), "last_responce_data", "").length() != 0) {
                refreshSplashContent();
            }
        }
    }

    /**
     * true starts the shared loader, creating it only once. false dismisses it when it exists.
     * Errors from either call are logged, not thrown.
     */
    private void showProgressDialog(boolean visible) {
        try {
            if (visible) {
                if (progressLoader == null) {
                    progressLoader = new ProgressLoader(getActivityContext());
                }
                progressLoader.setColor(R.color.progress_loader);
                progressLoader.setCancelable(true);
                progressLoader.run();
            } else {
                if (progressLoader != null) {
                    progressLoader.dismiss();
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Handles taps on the camera, gallery, saved-work and promoted-app tiles, telling them apart
     * by view identity.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // The pending fetch is cancelled and any dialog closed before acting, so a late
                // fetch or refresh does not pop up over the screen the user is opening.
                handler.removeCallbacks(delayedFetchTask);
                dismissDialog();
            } catch (Exception e) {
                Logger.error(e);
            }
            if (view == cameraLayout) {
                openCamera();
            } else if (view == galleryLayout) {
                openGallery();
            } else if (view == myWorkLayout) {
                openMyWork();
            } else if (view == moreAppsLayout) {
                // The tag is set only by refreshSplashContent when promoted apps exist. A null tag
                // makes the tap do nothing.
                MoreAppData moreAppsData = (MoreAppData) view.getTag();
                if (moreAppsData != null) {
                    if (!AppUtils.isNetworkAvailable(getActivityContext())) {
                        permissionHelper.showSettingsDialog(getActivityContext(), getString(R.string.title_connection),
                                getString(R.string.msg_connection_not_available), false);
                        return;
                    }
                    try {
                        // Open the store page if the app is missing, otherwise launch it
                        if (!AppUtils.isAppInstalled(getActivityContext(), moreAppsData.package_name)) {
                            AppNavigator.openPlayStore(getActivityContext(), moreAppsData.package_name);
                        } else {
                            AppNavigator.launchApp(getActivityContext(), moreAppsData.package_name);
                        }
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
            }
        }
    };

    /**
     * Dismisses the tracked dialog if it is showing, cancels it and clears the field, so the next
     * dialog starts clean.
     */
    private void dismissDialog() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog.cancel();
                dialog = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * The wait shown in the message is the stored temporary interval plus the base interval. For
     * example, 600000 + 600000 ms becomes 20 minutes.
     */
    public void showWatchVideoDialog() {
        try {
            dismissDialog();

            long rewarded_video_interval = AppUtils.getPrefLong(getActivityContext(), "rewarded_video_ad_impressions_interval_temp", 0L) + AppUtils
                    .getPrefLong
                            (getActivityContext(), "rewarded_video_ad_impressions_interval", 0L);
            // toMinutes truncates, so 90000 ms is shown as 1 minute.
            long nextAdsMinutes = TimeUnit.MILLISECONDS.toMinutes(rewarded_video_interval);

            String msg_rewarded_video_interval = String.format(getString(R.string.msg_view_video_desc),
                    nextAdsMinutes + "");
            AlertDialog.Builder builder = new AlertDialog
                    .Builder(AppUtils.getDialogContext(getActivityContext()));
            // The message resource is parsed as HTML, so its markup is shown as formatting.
            builder.setMessage(Html.fromHtml(msg_rewarded_video_interval));
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.btn_watch_now, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, int i) {
                    try {
                        if (dialogInterface != null) {
                            dialogInterface.dismiss();
                        }
                        // A loaded ad plays at once. Otherwise loadRewardedVideoAd loads one and
                        // its listener plays it on arrival.
                        if (isRewardedVideoReady()) {
                            rewardedVideoAd.show();
                        } else {
                            loadRewardedVideoAd();
                        }
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, int i) {
                    if (dialogInterface != null) {
                        try {
                            dialogInterface.dismiss();
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                }
            });
            dialog = builder.create();
            dialog.show();
            // The buttons are recolored only after show(), because AlertDialog creates its buttons
            // during show.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor
                    (getActivityContext(), R.color.bg_theme_system));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor
                    (getActivityContext(), R.color.bg_theme_system));
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    /**
     * Asks for a rating. The title and message are formatted with the app name, and the positive
     * button opens this app's own store page.
     */
    public void showRateUsDialog() {
        try {
            dismissDialog();

            String msg_dialog_title = String.format(getString(R.string.title_rate_us), getString(R.string.app_name));
            String msg_dialog_message = String.format(getString(R.string.msg_rate_us_desc), getString(R.string
                    .app_name));
            AlertDialog.Builder builder = new AlertDialog
                    .Builder(AppUtils.getDialogContext(getActivityContext()));
            builder.setTitle(msg_dialog_title);
            builder.setMessage(msg_dialog_message);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.btn_rate_us, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, int i) {
                    try {
                        if (dialogInterface != null) {
                            dialogInterface.dismiss();
                        }
                        AppNavigator.openPlayStore(getActivityContext(), getPackageName());
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
            });
            builder.setNegativeButton(R.string.btn_remind_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, int i) {
                    if (dialogInterface != null) {
                        try {
                            dialogInterface.dismiss();
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                }
            });
            dialog = builder.create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R
                    .color.bg_theme_system));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R
                    .color.bg_theme_system));
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    /**
     * Sets up the full-screen window, ad configuration, caches and views, then either draws from a
     * fresh cached response or schedules a fetch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                    .FLAG_FULLSCREEN);
        } catch (Exception e) {
            Logger.error(e);
        }
        ActivityHelper.setUp(this);
        setContentView(R.layout.activity_splash);
        setContextRef(this);

        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        // The maximum ad content rating (T) is set before MobileAds.initialize, so it applies to
        // every request made after startup.
        MobileAds.setRequestConfiguration(
                MobileAds.getRequestConfiguration()
                        .toBuilder()
                        .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_T)
                        .build());

        MobileAds.initialize(getActivityContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                String key = initializationStatus.getAdapterStatusMap().keySet().toString();
                Logger.debug(logTag, "initializationStatus:" + key);
            }
        });

        // A launch from a notification carries "notify_open", which is logged as a view event.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("notify_open")) {
                String notifyOpen = getIntent().getExtras().getString("notify_open");
                Logger.debug(logTag, "notify_open::" + notifyOpen);
                logViewItem("notify_open", "Notify Open");
            }
        }

        // Caches may be cleared before initImageLoader and before any icon is drawn.
        checkForUpdate();
        initImageLoader();

        splashLogo = findViewById(R.id.img_splash_logo);
        moreAppsLayout = findViewById(R.id.lay_more_apps);
        moreAppsIcon = findViewById(R.id.img_more_apps);
        moreAppsLayout.setOnClickListener(menuClickListener);

        cameraLayout = findViewById(R.id.lay_camera);
        galleryLayout = findViewById(R.id.lay_gallery);
        myWorkLayout = findViewById(R.id.lay_my_work);
        cameraLayout.setOnClickListener(menuClickListener);
        myWorkLayout.setOnClickListener(menuClickListener);
        galleryLayout.setOnClickListener(menuClickListener);

        videoAdsLayout = findViewById(R.id.img_video_ads);

        TextView termsTextView = findViewById(R.id.txt_privacy_policy);
        try {
            String msg_terms_text = getString(R.string.privacy_policy);
            SpannableString txt_terms_text = new SpannableString(msg_terms_text);
            txt_terms_text.setSpan(new UnderlineSpan(), 0, msg_terms_text.length(), 0);
            termsTextView.setText(txt_terms_text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        termsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                try {
                    startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R
                            .string.privacy_policy_url))), 108);
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        });

        // Reuse the cached response while it is still fresh, otherwise fetch it again
        if (AppUtils.getPrefString(getActivityContext(), "last_responce_data", "").length() != 0 && AppUtils.getPrefString(getActivityContext(),
                RequestCodes.KEY_FCM_TOKEN, "").length() != 0) {
            // When the update time is missing, the "0" default makes the difference very large, so
            // the fetch path is taken.
            String last_update = AppUtils.getPrefString(getActivityContext(), "last_responce_update_date", "0");
            String current_update = "" + System.currentTimeMillis();

            long millisSinceUpdate = AppUtils.getTimeDifference(last_update, current_update);
            Logger.debug(logTag, "last_update:" + last_update);
            Logger.debug(logTag, "current_update:" + current_update);
            Logger.debug(logTag, "hour_different:" + millisSinceUpdate);
            // With the default one-hour window, a value of 1800000 reuses the cache. A value of
            // 3600000 or more, or 0 and below, schedules a fetch instead.
            if (millisSinceUpdate < AppUtils.getPrefLong(getActivityContext(), "last_update_data_interval", 3600000L) && millisSinceUpdate > 0) {
                // This call uses splashLogo, moreAppsLayout, moreAppsIcon, videoAdsLayout and
                // imageLoader. It must stay after the findViewById calls and initImageLoader
                // above.
                refreshSplashContent();
            } else {
                // The fetch starts 100 ms after onCreate, through delayedFetchTask.
                handler.removeCallbacks(delayedFetchTask);
                handler.postDelayed(delayedFetchTask, 100L);
            }
        } else {
            handler.removeCallbacks(delayedFetchTask);
            handler.postDelayed(delayedFetchTask, 100L);
        }
    }

    /**
     * A back press exits with RESULT_OK only when ExitGuard.canExit is true. Otherwise it starts a
     * 3000 ms ExitGuard timer and shows the exit toast.
     */
    @Override
    public void onBackPressed() {
        if (ExitGuard.canExit()) {
            setResult(RESULT_OK);
            super.onBackPressed();
        } else {
            ExitGuard.startExitTimer(3000);
            Toast.makeText(getActivityContext(), getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The capture target file is created and stored in tempImageFile before the camera starts, so
     * the result handler under 191 knows where the photo was written.
     */
    public void launchCamera() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            takePictureIntent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
            tempImageFile = AppUtils.createImageFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Logger.debug(logTag, "SDK >= N " + Build.VERSION_CODES.N);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(getActivityContext(), getActivityContext().getPackageName() +
                                ".provider", tempImageFile));
            } else {
                Logger.debug(logTag, "SDK: " + Build.VERSION.SDK_INT);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
            }
            startActivityForResult(takePictureIntent, 191);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Asks for storage permission first. onRequestPermissionsResult calls this again under
     * REQUEST_PERMISSION_CAMERA once it is granted.
     */
    public void openCamera() {
        if (!isStoragePermissionGranted()) {
            requestStoragePermission(RequestCodes.REQUEST_PERMISSION_CAMERA);
        } else {
            launchCamera();
        }
    }

    /**
     * Same permission gate as openCamera, replayed under REQUEST_PERMISSION_GALLERY.
     */
    public void openGallery() {
        if (!isStoragePermissionGranted()) {
            requestStoragePermission(RequestCodes.REQUEST_PERMISSION_GALLERY);
        } else {
            pickImageFromGallery();
        }
    }

    /**
     * Routes results by request code: 222 re-posts the fetch, 191 camera, 292 gallery and 393
     * crop. Other codes, such as 108 and 9824, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // delayedFetchTask is re-posted one second after the activity returns under 222.
        if (requestCode == 222) {
            handler.removeCallbacks(delayedFetchTask);
            handler.postDelayed(delayedFetchTask, 1000L);
        } else if (requestCode == 191) {
            if (resultCode == RESULT_OK) {
                // When the camera did not fill the prepared file, the returned URI is resolved to
                // a file path instead. openCropScreen then checks that the file exists.
                if (tempImageFile == null || !tempImageFile.exists()) {
                    if (data != null && data.getData() != null) {
                        Uri tmp_fileUri = data.getData();
                        Logger.debug(logTag, "fileUri Temp : " + tmp_fileUri.getPath());
                        String selectedImagePath = FileUtils.getPath(getActivityContext(), tmp_fileUri);
                        if (selectedImagePath != null && selectedImagePath.length() != 0) {
                            tempImageFile = new File(selectedImagePath);
                            Logger.debug(logTag, "fileUri : " + tempImageFile.getAbsolutePath());
                        }
                    }
                }
                openCropScreen();
            }
        } else if (requestCode == 292) {
            // The gallery URI is resolved through FileUtils.getPath before openCropScreen checks
            // the file.
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    Uri tmp_fileUri = data.getData();
                    Logger.debug(logTag, "tmp_fileUri : " + tmp_fileUri.getPath());
                    String selectedImagePath = FileUtils.getPath(getActivityContext(), tmp_fileUri);
                    if (selectedImagePath != null && selectedImagePath.length() != 0) {
                        Logger.debug(logTag, "selectedImagePath : " + selectedImagePath);
                        tempImageFile = new File(selectedImagePath);
                        Logger.debug(logTag, "fileUri : " + tempImageFile.getAbsolutePath());
                    }
                }
                openCropScreen();
            }
        } else if (requestCode == 393) {
            // Crop results arrive under 393, the code used in openCropScreen, with
            // the output path in "cropp_path".
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    if (data.getExtras().containsKey("cropp_path")) {
                        String cropp_path = data.getStringExtra("cropp_path");
                        if (cropp_path != null && cropp_path.length() != 0) {
                            Logger.debug(logTag, "cropp_path::" + cropp_path);
                            openMainWithImage(cropp_path);
                        }
                    }
                }
            }
        }
    }

    /**
     * Without storage permission, the path is kept in pendingEditPath and replayed from
     * onRequestPermissionsResult. Otherwise MainActivity opens through processDirectAd with the
     * path as "image_uri", under request code 9824.
     */
    private void openMainWithImage(final String path) {
        if (!isStoragePermissionGranted()) {
            pendingEditPath = path;
            requestStoragePermission(RequestCodes.REQUEST_PERMISSION_EDIT);
        } else {
            try {
                processDirectAd(new DirectAdCallback() {
                    public void onComplete() {
                        Intent intent = new Intent(getActivityContext(), MainActivity.class);
                        intent.putExtra("image_uri", path);
                        startActivityForResult(intent, 9824);
                    }
                });
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Each code re-enters the method that asked for the permission, and that method now passes its
     * check. A denial does nothing and leaves the user on this screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == RequestCodes.REQUEST_PERMISSION_MY_WORK) {
            if (isStoragePermissionGranted()) {
                openMyWork();
            }
        } else if (requestCode == RequestCodes.REQUEST_PERMISSION_GALLERY) {
            if (isStoragePermissionGranted()) {
                openGallery();
            }
        } else if (requestCode == RequestCodes.REQUEST_PERMISSION_CAMERA) {
            if (isStoragePermissionGranted()) {
                openCamera();
            }
        } else if (requestCode == RequestCodes.REQUEST_PERMISSION_EDIT) {
            if (isStoragePermissionGranted()) {
                openMainWithImage(pendingEditPath);
            }
        }
    }

    /**
     * The fetch task is removed so it cannot run after destruction. The dialog is closed and the
     * ad instance released before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        try {
            handler.removeCallbacks(delayedFetchTask);
            dismissDialog();
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy(this);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        try {
            moreAppDataList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Pause and resume are forwarded to the rewarded-ad instance whenever one exists.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
    }

    /**
     * Stores the shared ImageLoader instance in the field. Exceptions are logged, which leaves the
     * field null.
     */
    private void initImageLoader() {
        try {
            // refreshSplashContent reads imageLoader, so it must be set before any refresh.
            imageLoader = ImageLoader.getInstance();
            onResume();
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    /**
     * Opens the publisher's app list through AppNavigator. Failures are logged.
     */
    public void onClickMoreApps(View view) {
        try {
            AppNavigator.openMoreApps(getActivityContext());
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Opens the watch-video dialog, which shows a loaded ad or starts a load.
     */
    public void onClickNoAds(View view) {
        showWatchVideoDialog();
    }


    /**
     * Without a network, only a toast is shown and no dialog opens.
     */
    public void onClickRateUs(View view) {
        try {
            if (!AppUtils.isNetworkAvailable(getActivityContext())) {
                permissionHelper.showToast(getActivityContext(), getString(R.string.msg_connection_not_available));
                return;
            }
            showRateUsDialog();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Sharing needs a network. Otherwise a toast is shown and nothing else happens.
     */
    public void onClickShareApp(View view) {
        try {
            if (!AppUtils.isNetworkAvailable(getActivityContext())) {
                permissionHelper.showToast(getActivityContext(), getString(R.string.msg_connection_not_available));
                return;
            }
            AppNavigator.shareApp(getActivityContext());
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Builds a plain-text email to the support address and prefers a Gmail handler when one is
     * installed. It needs a network, like the other outbound actions.
     */
    public void onClickFeedback(View view) {
        try {
            if (!AppUtils.isNetworkAvailable(getActivityContext())) {
                permissionHelper.showToast(getActivityContext(), getString(R.string.msg_connection_not_available));
                return;
            }
            String subject = "Feedback for " + AppNavigator.publisherName + " " + getString(R.string.app_name) +
                    " downloaded from " +
                    "Google Play Store";

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_address)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

            // Prefer the Gmail app when it is installed
            final List<ResolveInfo> matches = getPackageManager().queryIntentActivities(emailIntent, 0);
            // A package ending in ".gm" or an activity name containing "gmail" counts as Gmail.
            // The last match in the list wins. With no match, the intent stays open to any mail
            // app.
            ResolveInfo bestMatch = null;
            for (final ResolveInfo info : matches) {
                if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                    bestMatch = info;
                }
            }
            if (bestMatch != null) {
                emailIntent.setClassName(bestMatch.activityInfo.packageName, bestMatch.activityInfo.name);
            }
            // 108 is also the code used by the privacy-policy link, and onActivityResult ignores
            // it.
            startActivityForResult(emailIntent, 108);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

}
