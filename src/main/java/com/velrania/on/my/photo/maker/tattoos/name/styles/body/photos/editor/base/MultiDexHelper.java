/*
 * Delegates to MultiDex.install, which loads the app's secondary dex files for the given Context.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.base;

import android.content.Context;

import androidx.multidex.MultiDex;

public class MultiDexHelper {

    public static void install(Context context) {
        MultiDex.install(context);
    }
}
