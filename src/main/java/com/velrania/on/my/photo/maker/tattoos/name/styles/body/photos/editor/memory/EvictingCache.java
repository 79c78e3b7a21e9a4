package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.memory;

import android.graphics.Bitmap;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.cache.BitmapCache;

import java.util.Collection;
import java.util.Comparator;

/**
 * Decorator for {@link BitmapCache} cache which evicts previous bitmaps by some rule if they have correlated keys.
 *
 * @see BitmapCache
 */
public class EvictingCache implements BitmapCache {
    private final Comparator<String> keyComparator;
    private final BitmapCache cache;

    /**
     * Instantiates a new Evicting cache.
     *
     * @param cache         {@link BitmapCache} Parent cache
     * @param keyComparator that returns 0 only for correlated keys
     */
    public EvictingCache(BitmapCache cache, Comparator<String> keyComparator) {
        this.cache = cache;
        this.keyComparator = keyComparator;
    }

    @Override
    public boolean put(String key, Bitmap value) {
        // Locking the wrapped cache makes the key scan and the removal one step for any thread
        // synchronizing on the same object.
        synchronized (cache) {
            String keyToRemove = null;
            for (String checkedKey : cache.keys()) {
                // Only a zero result counts. The sign of a non-zero result is ignored, so the
                // comparator need not define a consistent order.
                if (keyComparator.compare(key, checkedKey) == 0) {
                    keyToRemove = checkedKey;
                    // Only the first correlated key found is evicted. Any other matching keys stay
                    // cached.
                    break;
                }
            }
            if (keyToRemove != null) {
                cache.remove(keyToRemove);
            }
        }
        // Runs whether or not anything was evicted, and its result is returned unchanged.
        return cache.put(key, value);
    }

    @Override
    public Bitmap remove(String key) {
        return cache.remove(key);
    }

    @Override
    public void clear() {
        cache.clear();
    }

    @Override
    public Bitmap get(String key) {
        return cache.get(key);
    }

    @Override
    public Collection<String> keys() {
        return cache.keys();
    }
}
