/*
 * Loads colour state lists and drawables through AppCompatResources, which also resolves vector
 * drawables and theme-attribute colours on older Android versions.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.resource;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public class ResourceLoader {

    public static ColorStateList getColorStateList(Context context, int resId) {
        return AppCompatResources.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
