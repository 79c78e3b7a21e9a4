package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils;

import android.os.SystemClock;

/**
 * A back press arms a window of the given length; a second press inside it may exit.
 */
public class ExitGuard {

    private static long exitDeadline = 0L;

    public static boolean canExit() {
        return SystemClock.uptimeMillis() < exitDeadline;
    }

    public static void startExitTimer(long millis) {
        exitDeadline = SystemClock.uptimeMillis() + millis;
    }
}
