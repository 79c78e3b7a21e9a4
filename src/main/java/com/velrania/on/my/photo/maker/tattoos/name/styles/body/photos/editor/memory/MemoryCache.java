package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.memory;

import android.graphics.Bitmap;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.cache.ReferenceBitmapCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * {@link ReferenceBitmapCache} in which all {@link Bitmap} objects are wrapped in a {@link WeakReference}
 *
 * @see ReferenceBitmapCache
 * @see WeakReference
 */
public class MemoryCache extends ReferenceBitmapCache {

    @Override
    protected Reference<Bitmap> createReference(Bitmap bitmap) {
        // A weak reference does not keep the bitmap alive. The entry's bitmap can be collected
        // once no strong reference remains elsewhere.
        return new WeakReference<>(bitmap);
    }
}
