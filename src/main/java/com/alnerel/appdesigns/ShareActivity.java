/*
 * Shows a saved image and lets the user send it to another app. onCreate requires an image_uri
 * extra holding a file path, gets the shared image loader and then wires the buttons. setUpViews
 * triggers loadImage, which clears cached entries for the path and shows a progress loader until
 * the bitmap arrives. Three buttons target fixed packages after an install check, another opens a
 * dialog of every app that accepts an image ACTION_SEND, and each route ends in shareImageTo.
 * shareImageTo checks connectivity and then, inside the processDirectAd callback, scans the file
 * into the media store and builds the final intent on the UI thread from the URI the scan returns.
 */
package com.alnerel.appdesigns;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.objects.AppDetails;
import com.android.progressview.ProgressLoader;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppNavigator;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.RequestCodes;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.Logger;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppUtils;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageloader.ImageLoader;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.adapter.ShareAppsAdapter;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageload.LoadException;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.listener.ImageLoadingListener;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.cache.ImageMemoryCache;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.cache.ImageDiskCacheConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This <code>ShareActivity</code> is used to do share
 * activity and its features.
 */
public class ShareActivity extends LocalBaseActivity {
    private ImageView imageView;
    private ProgressLoader progressLoader;
    ImageLoader imageLoader;

    /**
     * The file path taken from the image_uri extra in onCreate; every share route reads this same
     * field when its button is clicked.
     */
    private String imagePath;
    private String tag = ShareActivity.class.getSimpleName();

    /**
     * If getInstance throws, the failure is only logged and imageLoader stays null.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Each fixed-target button checks that its hard-coded package is installed before sharing and
     * shows an install-first toast otherwise; the remaining button lists all matching apps
     * instead.
     */
    private void setUpViews() {
        imageView = findViewById(R.id.shareImageView);

        ImageView imgApplay = findViewById(R.id.img_applay);
        imgApplay.setOnClickListener(shareClickListener);

        LinearLayout layShareFacebook = findViewById(R.id.lay_share_facebook);
        layShareFacebook.setOnClickListener(view -> {
            if (AppUtils.isAppInstalled(getActivityContext(), "com.facebook.katana"))
                shareImageTo(getActivityContext(), imagePath, "com.facebook.katana");
            else
                permissionHelper.showToast(getActivityContext(), getString(R.string.msg_install_application_first));
        });

        LinearLayout layShareWhatsUp = findViewById(R.id.lay_share_whatup);
        layShareWhatsUp.setOnClickListener(view -> {
            if (AppUtils.isAppInstalled(getActivityContext(), "com.whatsapp"))
                shareImageTo(getActivityContext(), imagePath, "com.whatsapp");
            else
                permissionHelper.showToast(getActivityContext(), getString(R.string.msg_install_application_first));
        });

        LinearLayout layShareInstagram = findViewById(R.id.lay_share_instagram);
        layShareInstagram.setOnClickListener(view -> {
            if (AppUtils.isAppInstalled(getActivityContext(), "com.instagram.android"))
                shareImageTo(getActivityContext(), imagePath, "com.instagram.android");
            else
                permissionHelper.showToast(getActivityContext(), getString(R.string.msg_install_application_first));
        });

        LinearLayout layShareOther = findViewById(R.id.lay_share_other);
        layShareOther.setOnClickListener(view -> {
            showShareDialog(getActivityContext(), imagePath);
        });

        // The preview loads only when the file exists; a missing file leaves the image view empty,
        // but the buttons stay wired to imagePath.
        try {
            File file = new File(imagePath);
            if (file.exists()) {
                String file_path = "file:///" + file.getAbsolutePath();
                loadImage(file_path);
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Failure to set full-screen is logged and the screen still opens.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            Logger.logException(e);
        }

        ActivityHelper.setUp(this);
        setContentView(R.layout.activity_share);
        setContextRef(this);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // Without image_uri there is nothing to show, so the activity closes and returns before
        // any views or the loader are set up.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            imagePath = getIntent().getExtras().getString("image_uri");
        } else {
            finish();
            return;
        }


        // The event is logged only while the stored flag is still false; the flag is set to true
        // on that first pass, so later visits skip it.
        if (!AppUtils.getBooleanPreference(getActivityContext(), "mobile_level_achieved", false)) {
            AppUtils.setBooleanPreference(getActivityContext(), "mobile_level_achieved", true);
            logLevelEnd("Image Details");
        }

        // Order matters: imageLoader must exist before setUpViews triggers
        // loadImage.
        initImageLoader();
        setUpViews();
        loadNativeAd();
        checkProcessAd();
    }


    /**
     * The path is removed from the memory and disk caches first, so the loader reads the file
     * again instead of returning a bitmap cached earlier for the same path. A file rewritten in
     * place therefore shows its new content.
     */
    private void loadImage(String file_path) {
        Logger.info(tag, "file_path:" + file_path);
        ImageMemoryCache.removeFromCache(file_path, imageLoader.getMemoryCache());
        ImageDiskCacheConfig.removeFromCache(file_path, imageLoader.getDiskCache());
        // Every terminal callback hides the progress loader; only completion sets the bitmap.
        imageLoader.loadImage(file_path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Logger.info(tag, "onLoadingStarted");
                showProgressDialog(true);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Logger.info(tag, "onLoadingCancelled");
                showProgressDialog(false);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, LoadException failReason) {
                Logger.info(tag, "onLoadingFailed");
                showProgressDialog(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Logger.info(tag, "Image Loaded");
                showProgressDialog(false);
                setImage(loadedImage);
            }

        });
    }

    /**
     * The loader is created on the first show and reused after that, and hiding before any show
     * does nothing. Exceptions from the loader are logged rather than thrown into the image
     * callbacks.
     */
    private void showProgressDialog(boolean show) {
        try {
            if (show) {
                if (progressLoader == null)
                    progressLoader = new ProgressLoader(getActivityContext());
                progressLoader.setColor(R.color.progress_loader);
                progressLoader.run();
            } else {
                if (progressLoader != null)
                    progressLoader.dismiss();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * A null bitmap leaves the previous image in place.
     */
    private void setImage(Bitmap loadedImage) {
        if (loadedImage != null)
            imageView.setImageBitmap(loadedImage);
    }

    /**
     * The apply button leaves with RESULT_OK once processDirectAd runs the callback.
     */
    View.OnClickListener shareClickListener = view -> {
        processDirectAd(() -> {
            setResult(RESULT_OK);
            finish();
        });
    };

    /**
     * Builds an ACTION_SEND intent typed from the file extension, asks the package manager which
     * activities accept it and lists them in a dialog. Choosing one hands off to shareImageTo with
     * that package and dismisses the dialog. Example: /sdcard/a/pic.jpg gives ext jpg and type
     * image/jpg. picPath must contain a dot for the extension lookup.
     */
    public void showShareDialog(Activity activity, final String picPath) {
        String ext = picPath.substring(picPath.lastIndexOf(".")).replace(".", "");
        Log.e(tag, "picUri extension : " + ext);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // This file URI is used only for the capability query; the actual share in shareImageTo
        // uses the URI returned by the media scan.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picPath)));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.setType("image/" + ext);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> list;
        final List<AppDetails> applist = new ArrayList<>();
        AppDetails app;
        // Flags 0 returns every matching activity, so a package that exposes two such activities
        // appears twice in applist.
        list = packageManager.queryIntentActivities(intent, 0);
        for (int i = 0; i < list.size(); i++) {
            app = new AppDetails();
            app.packagename = list.get(i).activityInfo.packageName;
            app.app_name = (String) list.get(i).loadLabel(activity.getPackageManager());
            app.drawable = list.get(i).loadIcon(activity.getPackageManager());
            applist.add(app);
        }

        // requestWindowFeature must come before setContentView, so the title is removed first.
        Dialog dialog = new Dialog(activity);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Everything, including show, is skipped if the dialog has no window.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.list_default_share_apps);

            TextView txtDialogTitle = window.findViewById(R.id.dialogtitle);
            txtDialogTitle.setText(R.string.lbl_share_image_via);

            final RecyclerView listShareApps = window.findViewById(R.id.list_share_apps);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            listShareApps.setLayoutManager(layoutManager);
            listShareApps.setHasFixedSize(true);

            final ShareAppsAdapter adapter = new ShareAppsAdapter();
            listShareApps.setAdapter(adapter);
            adapter.setApps(applist);
            adapter.setOnAppClickListener(selectedApp -> {
                shareImageTo(activity, picPath, selectedApp.packagename);
                dialog.dismiss();
            });

            // On dismiss the app list and the adapter are emptied and the adapter is detached,
            // which drops the references to the loaded icons.
            dialog.setOnDismissListener(dialogInterface -> {
                try {
                    applist.clear();
                    adapter.clearApps();
                    listShareApps.removeAllViews();
                    listShareApps.setAdapter(null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });

            dialog.show();

            // Sizing is applied after show and uses screen pixels; for example, a 1080 by 2340
            // display gives a 972 by 2106 dialog.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            int height = displaymetrics.heightPixels;

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());

            lp.width = (int) (width * 0.9f); // 90% of screen width
            lp.height = (int) (height * 0.9f); // 90% of screen height

            window.setAttributes(lp);
        }
    }

    /**
     * Without a network connection a settings dialog is shown and nothing is shared. Otherwise the
     * work runs in the processDirectAd callback. A path that is not a regular file does nothing,
     * and a real file is scanned so that the media store returns a URI to share instead of a raw
     * path.
     */
    public void shareImageTo(Activity activity, String picPath, String packagename) {
        if (!AppUtils.isNetworkAvailable(getActivityContext())) {
            permissionHelper.showSettingsDialog(getActivityContext(), getString(R.string.title_connection), getString(R.string.msg_connection_not_available), false);
            return;
        }

        processDirectAd(() -> {
            try {
                File imageFile = new File(picPath);
                if (imageFile.isFile()) {

                    // The scan completion listener is not guaranteed to run on the main thread, so
                    // the intent building and toasts are posted with runOnUiThread.
                    MediaScannerConnection.scanFile(activity, new String[]{imageFile.toString()}, null, (scannedPath, picUri) -> {
                        try {
                            activity.runOnUiThread(() -> {
                                Logger.info(tag, "picUri : " + picUri);
                                Logger.info(tag, "picPath : " + scannedPath);
                                // The extension comes from the scanned path; for example, pic.png
                                // gives image/png below.
                                String ext = scannedPath.substring(scannedPath.lastIndexOf(".")).replace(".", "");
                                Logger.info(tag, "picUri extension : " + ext);

                                // The value set_wallpaper is a sentinel rather than a package. It
                                // requests a Set as chooser through ACTION_ATTACH_DATA instead of
                                // a share.
                                if (packagename != null && packagename.length() != 0 && packagename.equalsIgnoreCase("set_wallpaper")) {
                                    try {
                                        Intent intentWallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
                                        intentWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
                                        intentWallpaper.setDataAndType(picUri, "image/" + ext);
                                        intentWallpaper.putExtra("mimeType", "image/" + ext);

                                        Intent chooser = Intent.createChooser(intentWallpaper, "Set as:");

                                        // If querying the chooser yields no target, the image is
                                        // opened with ACTION_VIEW instead.
                                        List<ResolveInfo> chooserTargets = activity.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
                                        boolean isIntentSafe = chooserTargets.size() > 0;
                                        if (isIntentSafe) {
                                            activity.startActivityForResult(chooser, RequestCodes.SHARE_REQUEST_CODE);
                                        } else {
                                            Intent viewIntent = new Intent();
                                            viewIntent.setAction(Intent.ACTION_VIEW);
                                            viewIntent.setDataAndType(picUri, "image/" + ext);
                                            activity.startActivityForResult(viewIntent, RequestCodes.SHARE_REQUEST_CODE);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    try {
                                        // For every named package except the one excluded here,
                                        // the share caption is copied to the clipboard and a toast
                                        // says so. The excluded package still receives the caption
                                        // through EXTRA_TEXT in the ACTION_SEND branch below, and
                                        // a null package skips the copy.
                                        if (packagename != null && !packagename.equalsIgnoreCase("com.whatsapp")) {
                                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText(activity.getString(R.string.app_name), AppNavigator.getShareCaption(activity));
                                            clipboard.setPrimaryClip(clip);
                                            permissionHelper.showToast(activity, activity.getString(R.string.msg_caption_copied));
                                        }
                                    } catch (Exception e) {
                                        Logger.logException(e);
                                    }

                                    if (packagename != null && packagename.length() != 0) {
                                        // Packages with this prefix get ACTION_SEND_MULTIPLE with
                                        // a one-item list and no caption text. Any other named
                                        // package gets a single-stream ACTION_SEND that carries
                                        // the caption, with the app name as the subject.
                                        if (packagename.startsWith("com.facebook")) {
                                            try {
                                                ArrayList<Uri> files = new ArrayList<>();
                                                files.add(picUri);

                                                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                                                intent.setType("image/" + ext);
                                                // Grants the receiving app read access to the
                                                // scanned URI for this intent.
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                intent.setPackage(packagename);
                                                activity.startActivityForResult(intent, RequestCodes.SHARE_REQUEST_CODE);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else {
                                            try {
                                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                                sharingIntent.putExtra(Intent.EXTRA_STREAM, picUri);
                                                sharingIntent.putExtra(Intent.EXTRA_TEXT, AppNavigator.getShareCaption(activity));
                                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                                                sharingIntent.setType("image/" + ext);

                                                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                                // setPackage restricts delivery to that one package,
                                                // so no system chooser appears.
                                                sharingIntent.setPackage(packagename);
                                                activity.startActivityForResult(sharingIntent, RequestCodes.SHARE_REQUEST_CODE);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // With a null or empty package name the image is simply
                                        // viewed.
                                        try {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setDataAndType(picUri, "image/" + ext);
                                            activity.startActivityForResult(intent, RequestCodes.SHARE_REQUEST_CODE);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Exceptions thrown while scheduling the UI work are logged and
                            // reported with a load-failure toast.
                            Logger.logException(e);
                            permissionHelper.showToast(activity, activity.getString(R.string.msg_fail_to_load_image));
                        }
                    });
                }
            } catch (Exception e) {
                // Covers exceptions thrown before the scan callback, such as those from building
                // the File or starting the scan.
                Logger.logException(e);
                permissionHelper.showToast(activity, activity.getString(R.string.msg_fail_to_load_image));
            }
        });
    }
}
