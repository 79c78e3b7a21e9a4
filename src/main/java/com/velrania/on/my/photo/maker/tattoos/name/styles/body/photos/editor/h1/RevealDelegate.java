/*
 * A package-private store for a reveal circle, an overlay drawable and a scrim colour, each of
 * which is set and read back unchanged. draw paints only the overlay, and only when one has been
 * given.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.h1;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Holds a Revealable's reveal state. RevealFrameLayout declares it but never creates one, so it
 * only keeps what it is given and draws the overlay.
 */
class RevealDelegate {

    private Revealable.RevealInfo revealInfo;
    private Drawable overlayDrawable;
    private int scrimColor;

    /**
     * Stores the object itself, so later changes to its fields show through getRevealInfo.
     */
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
    }

    void cancelReveal() {
    }

    boolean isOpaque() {
        return false;
    }

    void draw(Canvas canvas) {
        if (overlayDrawable != null) {
            overlayDrawable.draw(canvas);
        }
    }
}
