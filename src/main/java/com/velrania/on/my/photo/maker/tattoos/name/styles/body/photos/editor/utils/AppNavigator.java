/*
 * Builds the intents that leave the app: store pages, another app's launcher and a share sheet.
 * Store links first try the market scheme, which the store app handles. When no activity accepts
 * it they fall back to the same page in a browser. All of them start activities on the context
 * they are given.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;

/**
 * Store pages, launching other apps and sharing this one.
 */
public class AppNavigator {

    /**
     * Public and mutable; used raw in the market link and URI-encoded in the web link.
     */
    public static String publisherName = "Alnerel App Designs";

    private static final String STORE_WEB = "https://play.google.com/store/apps/";

    /**
     * The store app's page for the package, or its web page when no store app is there.
     */
    public static void openPlayStore(Context context, String packageName) {
        openMarket(context, "market://details?id=" + packageName, STORE_WEB + "details?id=" + packageName);
    }

    public static void openMoreApps(Context context) {
        openMarket(context, "market://dev?id=" + publisherName, STORE_WEB + "developer?id=" + Uri.encode(publisherName));
    }

    private static void openMarket(Context context, String marketLink, String webLink) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketLink)));
        } catch (ActivityNotFoundException e) {
            // Only the first start is guarded, so if no browser accepts the web link either,
            // ActivityNotFoundException reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)));
        }
    }

    /**
     * Starts the package's launcher activity; its store page when it has none.
     */
    public static void launchApp(Context context, String packageName) {
        // Null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            openPlayStore(context, packageName);
            return;
        }
        context.startActivity(intent);
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, getShareCaption(context));
        // The chooser lets the user pick the target app each time instead of a remembered default.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    public static String getShareCaption(Context context) {
        // The app name, a line break, then the store web page for this package.
        return context.getString(R.string.app_name) + "\n" + STORE_WEB + "details?id=" + context.getPackageName();
    }
}
