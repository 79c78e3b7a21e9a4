/*
 * An LruDiskCache subclass that fixes the limit at 52,428,800 bytes and names each file by the MD5
 * hash of its key. The constructor passes on the IOException that LruDiskCache can throw while
 * opening the folder.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.diskcache;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.IOException;

/**
 * Disk cache in the given folder that drops the least recently used files beyond 50 MB.
 */
public class LRUFileCache extends LruDiskCache {

    private static final long MAX_SIZE = 50L * 1024 * 1024;

    public LRUFileCache(File cacheDir) throws IOException {
        super(cacheDir, new Md5FileNameGenerator(), MAX_SIZE);
    }
}
