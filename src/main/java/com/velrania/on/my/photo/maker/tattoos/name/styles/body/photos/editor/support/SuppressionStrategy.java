/*
 * Base type for the ways of attaching a suppressed exception to a throwable.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.support;

abstract class SuppressionStrategy {
    SuppressionStrategy() {
    }

    public abstract void addSuppressed(Throwable throwable, Throwable suppressed);
}
