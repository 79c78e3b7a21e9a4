/*
 * Passes through to the image loader library's StorageUtils, which uses external storage when
 * asked and available, otherwise the app's internal cache.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.storage;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class CacheDirs {

    public static File getCacheDirectory(Context context, boolean preferExternal) {
        return StorageUtils.getCacheDirectory(context, preferExternal);
    }
}
