/*
 * A class with only static members, whose private constructor prevents instances. Its one method
 * forwards to the image loader library's DiskCacheUtils to delete the file cached under a URI.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.cache;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

public final class ImageDiskCacheConfig {

    private ImageDiskCacheConfig() {
    }

    /**
     * Deletes the disk-cached copy of the URI, so the next load reads the source again.
     */
    public static void removeFromCache(String uri, DiskCache diskCache) {
        DiskCacheUtils.removeFromCache(uri, diskCache);
    }
}
