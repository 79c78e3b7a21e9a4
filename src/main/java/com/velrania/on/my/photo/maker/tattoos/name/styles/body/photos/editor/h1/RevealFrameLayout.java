/*
 * Implements Revealable as a FrameLayout by forwarding reveal info, overlay drawable, scrim color
 * and reveal start and cancel to a RevealDelegate. As shown, each forwarding method throws
 * NullPointerException after its delegate call. isOpaque and draw use FrameLayout's own behaviour
 * while no delegate is set.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.h1;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public class RevealFrameLayout extends FrameLayout implements Revealable {

    /**
     * While null, isOpaque and draw take the plain FrameLayout path.
     */
    private RevealDelegate delegate;

    @Override
    public void setRevealInfo(RevealInfo revealInfo) {
        delegate.setRevealInfo(revealInfo);
        throw null;
    }

    @Override
    public RevealInfo getRevealInfo() {
        delegate.getRevealInfo();
        throw null;
    }

    @Override
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        delegate.setOverlayDrawable(drawable);
        throw null;
    }

    public Drawable getCircularRevealOverlayDrawable() {
        delegate.getOverlayDrawable();
        throw null;
    }

    @Override
    public void setCircularRevealScrimColor(int color) {
        delegate.setScrimColor(color);
        throw null;
    }

    @Override
    public int getCircularRevealScrimColor() {
        delegate.getScrimColor();
        throw null;
    }

    @Override
    public void startReveal() {
        delegate.startReveal();
        throw null;
    }

    @Override
    public void cancelReveal() {
        delegate.cancelReveal();
        throw null;
    }

    /**
     * Opacity comes from the delegate when one exists, since a reveal in progress can leave parts
     * of the view undrawn.
     */
    @Override
    public boolean isOpaque() {
        if (delegate != null) {
            delegate.isOpaque();
            throw null;
        }
        return super.isOpaque();
    }

    /**
     * The lint warning is suppressed because the delegate branch does not call super.draw itself.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        if (delegate != null) {
            delegate.draw(canvas);
            throw null;
        } else {
            super.draw(canvas);
        }
    }

    /**
     * Protected, so only subclasses create it; it passes a null Context to FrameLayout.
     */
    protected RevealFrameLayout() {
        super(null);
    }
}
