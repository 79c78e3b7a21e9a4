package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.cache;

import com.nostra13.universalimageloader.cache.memory.BaseMemoryCache;

/**
 * {@link BitmapCache} that holds each bitmap through the {@link java.lang.ref.Reference} made by
 * {@code createReference}.
 */
public abstract class ReferenceBitmapCache extends BaseMemoryCache implements BitmapCache {
}
