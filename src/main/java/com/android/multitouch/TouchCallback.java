/*
 * MultiTouchListener calls onTouch once for each event, after the view's transform has been
 * updated.
 */
package com.android.multitouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told of every touch event that MultiTouchListener has applied to its view.
 */
public interface TouchCallback {
    void onTouch(View v, MotionEvent event);
}
