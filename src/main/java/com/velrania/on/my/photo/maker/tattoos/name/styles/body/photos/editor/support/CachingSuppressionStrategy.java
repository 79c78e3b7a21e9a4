/*
 * Keeps suppressed exceptions outside the throwable, in a registry that holds each throwable
 * weakly by identity; addSuppressed rejects self-suppression and null, then appends to that
 * throwable's list.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.support;

final class CachingSuppressionStrategy extends SuppressionStrategy {
    private final SuppressionRegistry registry = new SuppressionRegistry();

    CachingSuppressionStrategy() {
    }

    @Override
    public final void addSuppressed(Throwable throwable, Throwable suppressed) {
        if (suppressed == throwable) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        } else if (suppressed == null) {
            throw new NullPointerException("The suppressed exception cannot be null.");
        } else {
            // Passing true asks the registry for a list even on first use.
            this.registry.suppressionsFor(throwable, true).add(suppressed);
        }
    }
}
