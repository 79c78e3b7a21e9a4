/*
 * Static helpers that other classes call with whatever context they hold. Every preference
 * accessor, under whichever name, reads or writes the one private file named after the package, so
 * the aliases are interchangeable. The image helpers share one folder under the app's external
 * Pictures directory. captureLayout renders a view to a bitmap, saveImage writes it there and
 * passes the file to the application for media scanning, and getSavedImagePaths and deleteFile
 * read and remove what was saved.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.FrameLayout;

import com.alnerel.appdesigns.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Preferences (one store, several accessor names), device and package checks, dates, and the
 * saved-images folder.
 */
public class AppUtils {

    /**
     * Milliseconds, so requests give up after 30 seconds.
     */
    private static final int HTTP_TIMEOUT = 30000;

    private static SharedPreferences prefs(Context context) {
        // The same file the platform's default shared preferences use, so values written through
        // either are seen by both.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key, String defValue) {
        // A key must be read with the type it was written with; SharedPreferences throws
        // ClassCastException otherwise.
        return prefs(context).getString(key, defValue);
    }

    public static String getPreference(Context context, String key, String defValue) {
        return getPrefString(context, key, defValue);
    }

    public static String getPreferenceString(Context context, String key, String defValue) {
        return getPrefString(context, key, defValue);
    }

    public static void putPrefString(Context context, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        putPrefString(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putPrefBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static void putPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getPrefLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putPrefLong(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Ads are requested only with a network.
    public static boolean canLoadAds(Context context) {
        return isNetworkAvailable(context);
    }

    public static String getStateInfo(Context context) {
        // For logs, for example "EditActivity network:true".
        return context.getClass().getSimpleName() + " network:" + isNetworkAvailable(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getAppVersion(Context context) {
        try {
            // The integer versionCode, not the version name; 0 when the lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
            return 0;
        }
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID, a per-device value the system keeps in its secure settings.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the activity unchanged; getThemedContext goes through here too.
     */
    public static Context getDialogContext(Activity activity) {
        return activity;
    }

    public static Context getThemedContext(Activity activity) {
        return getDialogContext(activity);
    }

    public static String formatDate(long millis, String pattern) {
        // Locale.US keeps digits and month names the same on every device; the time zone is the
        // device's.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /**
     * Re-formats a date from one pattern to another; an unparsable date is returned unchanged.
     */
    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        try {
            // Parsed with the source pattern, then formatted again through formatDate.
            return formatDate(new SimpleDateFormat(fromPattern, Locale.US).parse(date).getTime(), toPattern);
        } catch (ParseException e) {
            Logger.logException(e);
            return date;
        }
    }

    /**
     * Whole days from the first yyyy-MM-dd date to the second; 0 when either does not parse.
     */
    public static int getDayDifference(String fromDate, String toDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            long diff = format.parse(toDate).getTime() - format.parse(fromDate).getTime();
            // Rounding absorbs clock changes: a 23-hour span across a daylight-saving switch is
            // 0.958 days and counts as 1. Dates given in reverse order give a negative count.
            return (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            Logger.logException(e);
            return 0;
        }
    }

    /**
     * Milliseconds from the first timestamp to the second, both given as millisecond strings.
     */
    public static long getTimeDifference(String fromMillis, String toMillis) {
        try {
            // Example: "1000" to "4000" gives 3000; any non-numeric input gives 0.
            return Long.parseLong(toMillis) - Long.parseLong(fromMillis);
        } catch (NumberFormatException e) {
            Logger.logException(e);
            return 0L;
        }
    }

    /**
     * Sends the user agent that MyApplication saved, sets the timeouts and the logging switch.
     */
    public static void configureHttpClient(Context context, AsyncHttpClient client, boolean loggingEnabled) {
        String userAgent = getPrefString(context, "USER_AGENT", "");
        // With no stored agent the client keeps its own default.
        if (userAgent != null && userAgent.length() != 0) {
            client.setUserAgent(userAgent);
        }
        client.setTimeout(HTTP_TIMEOUT);
        client.setLoggingEnabled(loggingEnabled);
    }

    private static File getSavedImagesDir() {
        // App-specific external storage, so the folder needs no storage permission and is removed
        // with the app.
        File dir = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Creates the folder on first use; when it already exists mkdirs does nothing.
        dir.mkdirs();
        return dir;
    }

    /**
     * A new file name for the camera to write into, in a folder beside the saved images. The file
     * is not created: it exists only once the camera has written it.
     */
    public static File createImageFile() throws IOException {
        File dir = new File(getSavedImagesDir(), "camera");
        dir.mkdirs();
        // Millisecond precision keeps two quick captures from sharing a name.
        return new File(dir, "IMG_" + formatDate(System.currentTimeMillis(), "yyyyMMdd_HHmmss_SSS") + ".jpg");
    }

    public static Bitmap captureLayout(FrameLayout layout) {
        // A view that has not been laid out has no size, so there is nothing to draw.
        if (layout.getWidth() <= 0 || layout.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 costs 4 bytes a pixel, so a 1080×1920 layout takes 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as name.ext into the saved-images folder and returns its path.
     */
    public static String saveImage(Context context, Bitmap bitmap, String name, int quality, String ext) throws IOException {
        File file = new File(getSavedImagesDir(), name + "." + ext);
        // "png" in any case picks PNG and every other extension JPEG; PNG is lossless and ignores
        // the quality value.
        Bitmap.CompressFormat format = "png".equalsIgnoreCase(ext) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // An existing file of the same name is overwritten, and the stream is closed before the
        // scan.
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("compress failed: " + file);
            }
        }
        scanFile(context, file);
        return file.getAbsolutePath();
    }

    /**
     * Paths of the saved images, newest first.
     */
    public static ArrayList<String> getSavedImagePaths() {
        // Lower-casing first lets the pattern match .JPG, .Jpeg and .PNG too; the camera subfolder
        // is a directory and is skipped.
        File[] files = getSavedImagesDir().listFiles(file -> file.isFile() && file.getName().toLowerCase(Locale.US).matches(".*\\.(jpe?g|png)"));
        ArrayList<String> paths = new ArrayList<>();
        // listFiles returns null when the folder can't be read, which gives an empty list.
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes the file and its MediaStore entry.
     */
    public static void deleteFile(Context context, File file) {
        // A failed delete is only logged; the MediaStore entry is removed either way.
        if (!file.delete()) {
            Logger.log("AppUtils", "not deleted: " + file);
        }
        try {
            // Matches the entry by the file path stored in its DATA column.
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static Bitmap colorToBitmap(int color) {
        // A 256×256 ARGB_8888 fill takes 262,144 bytes whatever the colour.
        Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Hands the file to the application, which must be a MyApplication or the cast throws
     * ClassCastException.
     */
    public static void scanFile(Context context, File file) {
        ((MyApplication) context.getApplicationContext()).logMediaScan(file);
    }

    /**
     * Same cast as scanFile, but calls rescanMediaFile.
     */
    public static void refreshGallery(Context context, File file) {
        ((MyApplication) context.getApplicationContext()).rescanMediaFile(file);
    }
}
