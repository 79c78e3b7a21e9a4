/*
 * Calls setTheme on the given Context with the one AppTheme style resource, replacing whatever
 * theme it had.
 */
package com.alnerel.appdesigns;

import android.content.Context;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;

/**
 * Applies the app theme; activities call it before setContentView.
 */
public class ActivityHelper {

    public static void setUp(Context context) {
        context.setTheme(R.style.AppTheme);
    }
}
