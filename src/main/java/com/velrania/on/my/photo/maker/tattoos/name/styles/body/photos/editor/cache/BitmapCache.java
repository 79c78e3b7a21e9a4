package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.cache;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

/**
 * A memory cache of bitmaps by key, which the image loader accepts as its memory cache.
 */
public interface BitmapCache extends MemoryCache {
}
