package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils;

import android.util.Log;

/**
 * Static logging to Logcat: tag and message, or a caught exception.
 */
public class Logger {

    private static final String TAG = "PhotoEditor";

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(Throwable ex) {
        Log.w(TAG, ex);
    }

    public static void error(Throwable ex) {
        Log.e(TAG, String.valueOf(ex), ex);
    }

    public static void logException(Throwable ex) {
        Log.e(TAG, String.valueOf(ex), ex);
    }
}
