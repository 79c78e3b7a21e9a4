/*
 * Turns the touch events of one view into changes of its translation, scale and rotation, then
 * passes each event on to an optional TouchCallback. Flags and start values set on pointer down
 * and up decide whether a move drags or scales and rotates, and they are the base that every later
 * move is compared with.
 */
package com.android.multitouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves its view with one finger and scales and rotates it with two. Positions are read in the
 * view's own coordinates, which follow the view as it moves, so each change is measured from the
 * point where the gesture began.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private final TouchCallback callback;
    private float downX, downY;
    private float startSpan, startAngle;
    /**
     * Set when a second finger lands and cleared when any finger lifts. While it is set, moves
     * scale and rotate the view; otherwise they drag it.
     */
    private boolean twoFingers = false;

    public MultiTouchListener(TouchCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                twoFingers = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    twoFingers = true;
                    startSpan = span(event);
                    startAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left behind starts a new drag, so the view does not jump to it.
                twoFingers = false;
                // getActionIndex is the finger being lifted, so with two fingers down the other
                // index, 1 when 0 lifts and 0 otherwise, is the one that stays.
                int left = event.getActionIndex() == 0 ? 1 : 0;
                downX = event.getX(left);
                downY = event.getY(left);
                break;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers && event.getPointerCount() >= 2) {
                    float span = span(event);
                    if (startSpan > 0 && span > 0) {
                        // The span is read in the view's own scaled coordinates, so once the view
                        // has grown by the fingers' ratio the local span is back at startSpan and
                        // the factor is 1 again. Example: at scale 1 the span grows from 100 to
                        // 200, so the scale becomes 2. Both spans must be above zero, which rules
                        // out a zero divisor and a scale of 0.
                        float scale = view.getScaleX() * span / startSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    // Angles work the same way: a 10 degree turn of the fingers adds 10, after
                    // which the local angle matches startAngle again and adds nothing.
                    view.setRotation(view.getRotation() + angle(event) - startAngle);
                } else if (!twoFingers) {
                    // The move is turned from the view's rotated and scaled axes into the parent's.
                    float[] delta = {event.getX() - downX, event.getY() - downY};
                    // mapVectors leaves out translation, so only rotation and scale apply.
                    // Example: with the view rotated 90 degrees, a 10 px move along its own x axis
                    // becomes a move of 0, 10 in the parent.
                    view.getMatrix().mapVectors(delta);
                    view.setTranslationX(view.getTranslationX() + delta[0]);
                    view.setTranslationY(view.getTranslationY() + delta[1]);
                }
                break;
            default:
                break;
        }
        if (callback != null) {
            callback.onTouch(view, event);
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
