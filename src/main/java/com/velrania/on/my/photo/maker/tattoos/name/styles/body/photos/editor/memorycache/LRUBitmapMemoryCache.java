/*
 * Gives the image loader library's LRU cache a byte budget of an eighth of the heap limit: a 256
 * MB limit gives 32 MB.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.memorycache;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.cache.BitmapCache;

/**
 * Keeps the most recently used bitmaps up to an eighth of the memory the app may use.
 */
public class LRUBitmapMemoryCache extends LruMemoryCache implements BitmapCache {

    public LRUBitmapMemoryCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 8));
    }
}
