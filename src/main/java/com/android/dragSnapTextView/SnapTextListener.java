/*
 * DragSnapTextView calls these from its gesture detector; the tap callback receives the strip
 * itself.
 */
package com.android.dragSnapTextView;

import android.widget.TextView;

/**
 * Told when the snap text strip is tapped or long pressed.
 */
public interface SnapTextListener {
    void onTextClick(TextView textView);

    void onLongPress();
}
