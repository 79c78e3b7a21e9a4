/*
 * A single movable sticker layer. The bitmap is drawn through a matrix that starts as a centred
 * fit and then only gains translations from drags. Placement waits until the view has a size, so
 * both drawing and touch handling call place() first. The listener decides what delete and
 * activation mean; this view only reports them and never changes its own edit state.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws one bitmap over the whole layer and moves it with a finger. While in edit it shows a
 * frame round the bitmap and a delete corner at the frame's top left. Touches outside the bitmap
 * are left to the views below, so stacked stickers each stay reachable.
 */
public class StickerView extends View {

    private Bitmap bitmap;
    /**
     * Maps bitmap pixels to view pixels; it only ever holds a uniform scale and a translation.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Set once place() has run for the current bitmap; setBitmap clears it so a new bitmap is
     * centred again.
     */
    private boolean placed = false;
    private boolean inEdit = false;
    private StickerListener listener;
    /**
     * Last finger position, the base for the next drag step.
     */
    private float lastX, lastY;
    private final float deleteRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // Radius of the delete circle, 12 dp: 36 px on a density-3 screen.
        deleteRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStrokeWidth(2 * density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * The first time the view has a size, the bitmap is centred with its longer side half the
     * view's shorter side.
     */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 400×200 bitmap in a 1080×1920 view gets scale 1080/2/400 = 1.35, so it is
        // drawn 540×270 at offset ((1080−540)/2, (1920−270)/2) = (270, 825).
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    private RectF frame() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // With only scale and translation in the matrix, the mapped box is exactly the drawn
        // bitmap.
        matrix.mapRect(rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        place();
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            RectF rect = frame();
            canvas.drawRect(rect, framePaint);
            // The circle is centred on the frame's corner, so three quarters of it lie outside the
            // bitmap.
            canvas.drawCircle(rect.left, rect.top, deleteRadius, deletePaint);
            float arm = deleteRadius / 2;
            canvas.drawLine(rect.left - arm, rect.top - arm, rect.left + arm, rect.top + arm, crossPaint);
            canvas.drawLine(rect.left - arm, rect.top + arm, rect.left + arm, rect.top - arm, crossPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        place();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF rect = frame();
                // Checked before the bounds test because most of the circle lies outside the
                // frame; a press there removes the sticker even when it misses the bitmap.
                if (inEdit && Math.hypot(x - rect.left, y - rect.top) <= deleteRadius) {
                    if (listener != null) {
                        listener.onRemove();
                    }
                    return true;
                }
                if (!rect.contains(x, y)) {
                    // Returning false on the down event means this view gets no more of the
                    // gesture, so the gesture goes to the views below.
                    return false;
                }
                if (!inEdit && listener != null) {
                    listener.onActivate(this);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves by the change since the last event, and nothing keeps the sticker inside
                // the view; getX and getY read the first pointer only.
                matrix.postTranslate(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Up and cancel need no work but are still consumed.
                return true;
        }
    }

    public interface StickerListener {
        void onRemove();

        void onActivate(StickerView stickerView);
    }
}
