/*
 * Helpers for Robolectric tests. waitUntil alternates draining the paused main looper with short
 * real sleeps, so results that background threads post to the main thread get delivered. writePng
 * writes a two-colour image file of a chosen size.
 */
package com.alnerel.appdesigns;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Shared test steps: waiting on the main looper for work that other threads post back. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; false after timeoutMs. */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        // The deadline is wall-clock time, because idle() runs only messages already due and never
        // advances the looper's clock; delayed messages stay queued.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // A real 20 ms pause gives background threads time to finish and post their
                // results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored for the caller, and the wait gives up with false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // A final drain after the deadline lets a result posted during the last sleep still count.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Writes a solid PNG of the given size, left half red and right half blue. */
    public static File writePng(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Integer division sets the split. For a width of 5, columns 0–1 stay red and columns 2–4
        // turn blue.
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        // The file's path must have a parent directory; missing directories are created.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
