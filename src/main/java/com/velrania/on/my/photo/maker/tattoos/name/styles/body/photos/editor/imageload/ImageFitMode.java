package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageload;

import android.widget.ImageView;

/**
 * Image fit-in mode.
 */
public enum ImageFitMode
{
	FIT_INSIDE,
	CROP;

	/** Maps the view's scale type to a fit mode. */
	public static ImageFitMode fromView(ImageView view)
	{

		// Scale types that show the whole image give FIT_INSIDE; CENTER, CENTER_CROP and MATRIX
		// fall through to CROP.
		switch (view.getScaleType())
		{
			case FIT_CENTER:
			case FIT_XY:
			case FIT_START:
			case FIT_END:
			case CENTER_INSIDE:
			{
				return FIT_INSIDE;
			}
			default:
				return CROP;
		}
	}
}
