/*
 * A TextView that switches its typeface to the bundled "Fonts/ARCTIC.TTF" asset in every
 * constructor, except in the layout editor's edit mode.
 */
package com.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {

	public FontTextView(Context context) {
		super(context);
		applyTypeface();
	}

	public static Typeface loadTypeface(Context context) {
		// Each call creates a new Typeface from the asset; nothing is cached.
		return Typeface.createFromAsset(context.getAssets(), "Fonts/ARCTIC.TTF");
	}

	public void applyTypeface() {
		if (!isInEditMode()) {
			setTypeface(loadTypeface(getContext()));
		}
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface();
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyTypeface();
	}

}
