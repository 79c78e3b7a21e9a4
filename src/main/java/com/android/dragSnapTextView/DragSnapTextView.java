/*
 * A FrameLayout that adds its strip only when settextandaddview is called and moves it up and down
 * by changing its vertical translation. Touches reach the one GestureDetector only through the
 * strip's own touch listener, which shifts each event into this layout's coordinates first. The
 * detector then clamps drags to the layout's height and passes taps and long presses to whatever
 * listener setSnapListener stored. Nothing can be dragged until settextandaddview has run.
 */
package com.android.dragSnapTextView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds one full-width text strip that the user drags up and down inside this view. A tap on the
 * strip calls SnapTextListener.onTextClick and a long press calls onLongPress. Only the strip takes
 * touches, so the views below stay reachable.
 */
public class DragSnapTextView extends FrameLayout {

    /**
     * Null until settextandaddview first runs. The detector's callbacks use it without a null
     * check, which holds only because this strip's touch listener is the one thing that feeds the
     * detector.
     */
    private TextView snapText;
    private SnapTextListener snapListener;
    private final GestureDetector gestureDetector;

    public DragSnapTextView(Context context) {
        this(context, null);
    }

    public DragSnapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes the strip's listener consume ACTION_DOWN. Without that the
                // strip would get no later events, so no tap, scroll or long press would be seen.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (snapListener != null) {
                    snapListener.onTextClick(snapText);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (snapListener != null) {
                    snapListener.onLongPress();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The strip stays inside this view.
                float top = Math.max(0, Math.min(getHeight() - snapText.getHeight(), snapText.getY() - distanceY));
                // distanceY is the previous y minus the current y, so a downward drag gives a
                // negative value. Example: a layout 1000 px tall, a strip 100 px tall at y 850 and
                // a drag down of 80 give 930, which clamps to 900; with the centred layout top of
                // 450 the translation becomes 450.
                snapText.setTranslationY(top - snapText.getTop());
                return true;
            }
        });
    }

    public void setSnapListener(SnapTextListener listener) {
        this.snapListener = listener;
    }

    /**
     * Puts the text on the strip; the strip is made and added when this view holds none.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void settextandaddview(String text) {
        // A strip that is no longer a child of this layout is replaced rather than reused, so
        // repeated calls never leave more than one strip here.
        if (snapText == null || snapText.getParent() != this) {
            snapText = new TextView(getContext());
            snapText.setBackgroundColor(0x99000000);
            snapText.setTextColor(Color.WHITE);
            snapText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            snapText.setGravity(Gravity.CENTER);
            // 8 dp turned into pixels for the current screen, for example 16 px at density 2.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            snapText.setPadding(pad, pad, pad, pad);
            snapText.setOnTouchListener((v, event) -> {
                // Read in this view's coordinates, which stay put while the strip moves.
                MotionEvent parentEvent = MotionEvent.obtain(event);
                // Example: a touch 10 px into a strip whose y is 300 reaches the detector at 310.
                // The copy is recycled because it was obtained here; the original event stays
                // untouched.
                parentEvent.offsetLocation(v.getX(), v.getY());
                boolean handled = gestureDetector.onTouchEvent(parentEvent);
                parentEvent.recycle();
                return handled;
            });
            addView(snapText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        }
        snapText.setText(text);
    }

    /**
     * The strip's text, or "" once the strip has been removed.
     */
    public String getSnapText() {
        if (snapText == null || snapText.getParent() != this) {
            return "";
        }
        return snapText.getText().toString();
    }
}
