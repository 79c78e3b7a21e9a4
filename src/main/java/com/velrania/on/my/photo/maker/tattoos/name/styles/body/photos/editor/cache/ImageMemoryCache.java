/*
 * A static-only wrapper, with a private constructor, around the image loader library's
 * MemoryCacheUtils; removeFromCache clears the URI's entries from the given memory cache.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.cache;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public final class ImageMemoryCache {

    private ImageMemoryCache() {
    }

    /**
     * Drops every size of the image cached for the URI, so the next load decodes it again.
     */
    public static void removeFromCache(String uri, MemoryCache memoryCache) {
        MemoryCacheUtils.removeFromCache(uri, memoryCache);
    }
}
