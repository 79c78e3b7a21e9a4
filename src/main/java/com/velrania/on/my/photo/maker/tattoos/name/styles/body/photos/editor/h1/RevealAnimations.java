/*
 * Builds animators that move a Revealable view's reveal circle from its current state to a target
 * centre and radius. The same target also drives Android's native circular reveal from Lollipop
 * on. A separate listener brackets the run, calling startReveal when it starts and cancelReveal
 * when it ends, so callers attach it to the returned animator.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.h1;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class RevealAnimations {
    /**
     * The ObjectAnimator interpolates the revealable's RevealInfo from its current value to the
     * target. The revealable must also be a View, because the Lollipop path casts it.
     */
    public static Animator createRevealAnimator(final Revealable revealable, float x, float y, float radius) {
        ObjectAnimator revealAnimator = ObjectAnimator
                .ofObject(revealable, Revealable.RevealProperty.INSTANCE, Revealable.RevealEvaluator.INSTANCE,
                        new Revealable.RevealInfo(x, y, radius));

        // From Lollipop on, the native circular reveal runs together with the property animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The current info supplies the native reveal's start radius, so it must be set first.
            Revealable.RevealInfo startInfo = revealable.getRevealInfo();
            if (startInfo == null) {
                throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
            }

            // The centre is truncated to whole pixels; for example, x 10.7 becomes 10, and the
            // radius grows from startInfo.radius to the target.
            Animator circularReveal =
                    ViewAnimationUtils.createCircularReveal((View) revealable,
                            (int) x, (int) y, startInfo.radius,
                            radius);

            // Playing both together keeps the stored RevealInfo in step with what the native clip
            // shows.
            AnimatorSet set = new AnimatorSet();
            set.playTogether(revealAnimator, circularReveal);

            return set;
        } else {
            // Before Lollipop, only the property animation runs, and the view draws the reveal
            // itself.
            return revealAnimator;
        }
    }

    /**
     * The reveal is started when the animation starts and ended when it ends.
     */
    public static Animator.AnimatorListener createRevealListener(final Revealable revealable) {
        return
            new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    revealable.cancelReveal();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    revealable.startReveal();
                }
            };
    }
}
