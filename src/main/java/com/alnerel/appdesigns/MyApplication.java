/*
 * Process-wide setup that runs before any activity. onCreate initializes app-level helpers, stores
 * a user-agent string that carries this package's version, and configures the shared image loader
 * that the gallery uses. In the ads library's own process it stops there. Other processes also set
 * up ActivityHelper, clear the ads test devices and, when BuildConfig.DEBUG is true, turn on
 * StrictMode logging. The two scan methods ask the media scanner to index a file: one only logs,
 * and the other also reports the change and broadcasts a rescan.
 */
package com.alnerel.appdesigns;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.StrictMode;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BuildConfig;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.base.MultiDexHelper;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.base.BaseApplication;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.Logger;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppUtils;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageloader.ImageLoader;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageloader.ImageLoaderConfig;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageloader.ImageLoaderOptions;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageload.DecodeScaleMode;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.memorycache.LRUBitmapMemoryCache;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.diskcache.LRUFileCache;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.startup.AppInitializer;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.storage.CacheDirs;

import java.io.File;

public class MyApplication extends BaseApplication {

  private String TAG = MyApplication.class.getSimpleName();

  @Override
  protected void attachBaseContext(Context context) {
    super.attachBaseContext(context);
    // Runs as soon as the base context is attached, before onCreate.
    MultiDexHelper.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    AppInitializer.init(getApplicationContext());

    try {
      // Builds "(versionCode;versionName)" from this package's info and appends it straight to the
      // http.agent property, with no space between. If that property is unset, the concatenation
      // puts the text "null" in its place. The result is stored under "USER_AGENT"; a lookup
      // failure only logs, and nothing is stored.
      String user_agent_addon = "(" + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode + ";" + getApplicationContext()
        .getPackageManager()
        .getPackageInfo(getApplicationContext()
          .getPackageName(), 0).versionName + ")";
      final String user_agent = System.getProperty("http.agent") + user_agent_addon;
      AppUtils.saveString(getApplicationContext(), "USER_AGENT", user_agent);
    } catch (PackageManager.NameNotFoundException e) {
      Logger.logException(e);
    }
    // The image loader is set up before the ads-process check, so it is configured in every
    // process, including the ads one.
    initImageLoader();
    if (AudienceNetworkAds.isInAdsProcess(this)) {
      Logger.log(TAG, "isInAdsProcess:true");
      // In the ads library's own process, setup stops here; the steps below run only in other
      // processes.
      return;
    }
    Logger.log(TAG, "isInAdsProcess:false");

    Logger.log(TAG, "onCreate:Complete");
    ActivityHelper.setUp(this);
    AdSettings.clearTestDevices();
    if (BuildConfig.DEBUG) {
      // Every detected thread and VM policy violation is logged, and nothing crashes.
      StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
      StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }
  }

  /**
   * Scans the file, reports its media entry as changed, and then broadcasts a rescan of that URI.
   * The entry is not deleted: deleting it would delete the file too. A null URI stops after logging.
   */
  public void rescanMediaFile(final File file) {
    try {
      MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, (path, uri) -> {
        // Logged whenever the callback runs, even when the URI turns out to be null.
        Logger.log(TAG, "Gallery Refreshed Successfully");
        try {
          if (path != null) Logger.log(TAG, "Gallery Refreshed path:" + path);
          if (uri == null) {
            return;
          }
          Logger.log(TAG, "Gallery Refreshed uri:" + uri);
          // Reports the scanned entry as changed, then asks the system to index it again
          try {
            getApplicationContext().getContentResolver().notifyChange(uri, null);
          } catch (Exception e) {
            Logger.logException(e);
            // If the report fails, no rescan broadcast is sent.
            return;
          }
          // API 19 and later get ACTION_MEDIA_SCANNER_SCAN_FILE for the URI; older releases get
          // ACTION_MEDIA_MOUNTED carrying the same URI.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
              Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
              mediaScanIntent.setData(uri);
              getApplicationContext().sendBroadcast(mediaScanIntent);
            } catch (Exception e) {
              e.printStackTrace();
            }
          } else {
            try {
              getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        } catch (Exception e) {
          Logger.logException(e);
        }
      });
    } catch (Exception e) {
      Logger.logException(e);
    }

  }

  /**
   * Scans and logs only. Unlike rescanMediaFile, it sends no change report or rescan broadcast.
   */
  public void logMediaScan(File file) {
    try {
      MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, (path, uri) -> {
        Logger.log(TAG, "Gallery Refreshed Successfully");
        try {
          // Either value may be null; each one is logged only when present.
          if (uri != null) Logger.log(TAG, "Gallery Refreshed uri:" + uri);
          if (path != null) Logger.log(TAG, "Gallery Refreshed path:" + path);
        } catch (Exception e) {
          Logger.logException(e);
        }
      });
    } catch (Exception e) {
      Logger.logException(e);
    }
  }

  public void initImageLoader() {
    try {

      // The directory returned here backs the disk cache configured below.
      File cacheDir = CacheDirs.getCacheDirectory(getApplicationContext(), true);
      Logger.log(TAG, "cacheDir:" + cacheDir.getAbsolutePath());

      ImageLoaderOptions.Builder optionsBuilder = new ImageLoaderOptions.Builder();
      // Defaults for every load: memory and disk caching on, EXIF rotation applied, ARGB_8888
      // decoding and EXACTLY scaling. ARGB_8888 takes 4 bytes per pixel, so a 1000 by 1000 bitmap
      // uses about 4,000,000 bytes of memory.
      optionsBuilder.enableMemoryCache(true);
      optionsBuilder.enableDiskCache(true);
      optionsBuilder.enableExifRotation(true);
      optionsBuilder.setBitmapConfig(Bitmap.Config.ARGB_8888);
      optionsBuilder.setScaleMode(DecodeScaleMode.EXACTLY);
      ImageLoaderOptions options = optionsBuilder.build();

      ImageLoaderConfig.Builder configBuilder = new ImageLoaderConfig.Builder(getApplicationContext());
      // Loads run on a pool of three threads.
      configBuilder.setThreadPoolSize(3);
      configBuilder.denyMultipleSizesInMemory();
      configBuilder.setMemoryCache(new LRUBitmapMemoryCache());
      configBuilder.setDiskCache(new LRUFileCache(cacheDir));
      configBuilder.setDefaultOptions(options);
      ImageLoaderConfig config = configBuilder.build();
      // init runs here on the shared singleton that MyGallaryActivity later fetches with
      // getInstance. If any step above throws, the exception is logged and init is never reached.
      ImageLoader.getInstance().init(config);
    } catch (Exception e) {
      Logger.logException(e);
    }
  }
}
