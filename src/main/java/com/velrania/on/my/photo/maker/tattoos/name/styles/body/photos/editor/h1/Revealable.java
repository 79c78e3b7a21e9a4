/*
 * A contract for views with a circular reveal, plus the two helpers an ObjectAnimator needs to
 * animate one: RevealProperty reads and writes a view's RevealInfo, and RevealEvaluator blends two
 * RevealInfo values by the animation fraction.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.h1;

import android.animation.TypeEvaluator;
import android.graphics.drawable.Drawable;
import android.util.Property;

/**
 * A view that can be revealed by a growing or shrinking circle.
 */
public interface Revealable {

    void setRevealInfo(RevealInfo revealInfo);

    RevealInfo getRevealInfo();

    void setCircularRevealOverlayDrawable(Drawable drawable);

    void setCircularRevealScrimColor(int color);

    int getCircularRevealScrimColor();

    void startReveal();

    void cancelReveal();

    /**
     * The reveal circle: centre and radius.
     */
    class RevealInfo {
        public float centerX;
        public float centerY;
        public float radius;

        public RevealInfo(float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
        }
    }

    /**
     * The reveal circle of a Revealable as an animatable property.
     */
    class RevealProperty extends Property<Revealable, RevealInfo> {
        /**
         * It has no state, so one shared instance serves every animator.
         */
        public static final Property<Revealable, RevealInfo> INSTANCE = new RevealProperty();

        private RevealProperty() {
            // The name and the value type tell the animation framework what the property is called
            // and that it carries RevealInfo objects.
            super(RevealInfo.class, "revealInfo");
        }

        @Override
        public RevealInfo get(Revealable revealable) {
            return revealable.getRevealInfo();
        }

        @Override
        public void set(Revealable revealable, RevealInfo value) {
            revealable.setRevealInfo(value);
        }
    }

    /**
     * Interpolates centre and radius between two reveal circles.
     */
    class RevealEvaluator implements TypeEvaluator<RevealInfo> {
        public static final TypeEvaluator<RevealInfo> INSTANCE = new RevealEvaluator();

        @Override
        public RevealInfo evaluate(float fraction, RevealInfo start, RevealInfo end) {
            // Each field moves linearly, and a new object is returned on every call. Example:
            // fraction 0.5 from centre 0, 0 with radius 0 to centre 100, 200 with radius 400 gives
            // centre 50, 100 with radius 200.
            return new RevealInfo(start.centerX + fraction * (end.centerX - start.centerX),
                    start.centerY + fraction * (end.centerY - start.centerY),
                    start.radius + fraction * (end.radius - start.radius));
        }
    }
}
