package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.h1;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Holds a Revealable's reveal state and draws its scrim and overlay inside the reveal circle.
 */
class RevealDelegate {

    private Revealable.RevealInfo revealInfo;
    private Drawable overlayDrawable;
    private int scrimColor;
    private boolean revealing;

    void setRevealInfo(Revealable.RevealInfo revealInfo) {
        this.revealInfo = revealInfo;
    }

    Revealable.RevealInfo getRevealInfo() {
        return revealInfo;
    }

    void setOverlayDrawable(Drawable drawable) {
        overlayDrawable = drawable;
    }

    Drawable getOverlayDrawable() {
        return overlayDrawable;
    }

    void setScrimColor(int color) {
        scrimColor = color;
    }

    int getScrimColor() {
        return scrimColor;
    }

    void startReveal() {
        revealing = true;
    }

    void cancelReveal() {
        revealing = false;
    }

    // A circle that is being revealed lets what is behind it show through.
    boolean isOpaque() {
        return !revealing;
    }

    void draw(Canvas canvas) {
        if (revealing && revealInfo != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(scrimColor);
            canvas.drawCircle(revealInfo.centerX, revealInfo.centerY, revealInfo.radius, paint);
        }
        if (overlayDrawable != null) {
            overlayDrawable.draw(canvas);
        }
    }
}
