/*
 * A singleton wrapper over the Universal Image Loader singleton: init hands it a configuration,
 * and every other call forwards to the library's loader. Calls that take the app's own
 * ImageLoadingListener wrap it in a library listener made by forward. That listener passes each
 * event through and turns library failure reasons into LoadException.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageload.LoadException;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.listener.ImageLoadingListener;

/**
 * The app's one image loader. It loads file:///, assets:// and http:// URIs on its own threads,
 * caches them in memory and on disk, and reports to the listener on the caller's thread.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * Fetched once when this class loads. The wrapper and the library each keep a single instance,
     * so all callers share one set of threads and caches.
     */
    private final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Only the first configuration takes effect. */
    public void init(ImageLoaderConfig config) {
        // The library has to be initialised this way before any display, load or cache call; until
        // then those calls fail.
        loader.init(config.configuration);
    }

    public void displayImage(String uri, ImageView imageView) {
        loader.displayImage(uri, imageView);
    }

    public void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        loader.displayImage(uri, imageView, forward(listener));
    }

    /** Decodes the image at most to the screen's size and hands the bitmap to the listener. */
    public void loadImage(String uri, ImageLoadingListener listener) {
        loader.loadImage(uri, forward(listener));
    }

    public DiskCache getDiskCache() {
        return loader.getDiskCache();
    }

    public MemoryCache getMemoryCache() {
        return loader.getMemoryCache();
    }

    public void clearMemoryCache() {
        loader.clearMemoryCache();
    }

    public void clearDiskCache() {
        loader.clearDiskCache();
    }

    /** Clears both caches. */
    public void clearCache() {
        clearMemoryCache();
        clearDiskCache();
    }

    /**
     * The wrapped listener is called for every event without a null check, so callers must pass a
     * non-null listener.
     */
    private static com.nostra13.universalimageloader.core.listener.ImageLoadingListener forward(final ImageLoadingListener listener) {
        return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            // The library's failure type is matched to LoadException's enum by name through
            // valueOf, which throws IllegalArgumentException for any name found only in the
            // library's enum. The cause is passed through unchanged.
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Both enums name the same failure kinds.
                listener.onLoadingFailed(imageUri, view, new LoadException(
                        LoadException.FailReason.valueOf(failReason.getType().name()), failReason.getCause()));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
            }
        };
    }
}
