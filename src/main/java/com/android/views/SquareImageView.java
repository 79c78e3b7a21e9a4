/*
 * An ImageView that keeps itself square by copying its measured width into its height.
 */
package com.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height follows width whatever the height spec says: a view measured 240 wide becomes 240
		// by 240.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

}
