/*
 * Replaces MediaScannerConnection.scanFile under Robolectric so that code waiting for a scan
 * result can go on. Each path is reported back at once, on the calling thread, with a file Uri
 * built from the path.
 */
package com.alnerel.appdesigns;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Stand-in for the device's media scanner, a part of the Robolectric host (a shadow registered in
 * robolectric.properties): Robolectric's own scanner records the paths and never answers, a
 * device's always calls back. This one hands each file's Uri back at once.
 */
@Implements(MediaScannerConnection.class)
public class ScannerShadow {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        // Mime types are ignored, and a null callback means nothing is reported; paths must not be
        // null.
        for (String path : paths) {
            if (callback != null) {
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }
}
