/*
 * Resolves a styled attribute to a ColorStateList or Drawable, first loading the referenced
 * resource through ResourceLoader and falling back to the TypedArray's own getter when the
 * attribute is no resource reference or the loader yields null.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.themeattr;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.resource.ResourceLoader;

public class ThemeAttrs
{
	
	/**
	 * Returns the loader's list when the attribute holds a resource id that loads, otherwise
	 * whatever typedArray.getColorStateList gives.
	 */
	public static ColorStateList resolveColorStateList(Context context, TypedArray typedArray, int index)
	{
		if (typedArray.hasValue(index))
		{
			// A default of 0 marks a value with no resource reference, such as a literal color,
			// which skips the loader.
			int resId = typedArray.getResourceId(index, 0);
			if (resId != 0)
			{
				// Resolved attribute is a literal reference, try to load the color state list.
				ColorStateList result = ResourceLoader.getColorStateList(context, resId);
				if (result != null)
				{
					return result;
				}
			}
		}

		// Reached when the attribute is missing, is not a reference, or the loader returned null.
		return typedArray.getColorStateList(index);
	}
	
	/**
	 * Same order as resolveColorStateList: ResourceLoader first for a referenced id, then the
	 * TypedArray's own drawable.
	 */
	public static Drawable resolveDrawable(Context context, TypedArray typedArray, int index)
	{
		if (typedArray.hasValue(index))
		{
			int resId = typedArray.getResourceId(index, 0);
			if (resId != 0)
			{
				// Resolved attribute is a literal reference, try to load the drawable.
				Drawable result = ResourceLoader.getDrawable(context, resId);
				if (result != null)
				{
					return result;
				}
			}
		}

		// Fallback for a missing attribute, a non-reference value, or a null result from the
		// loader.
		return typedArray.getDrawable(index);
	}
}
