/*
 * Suppression strategy that discards every suppressed exception and checks no arguments.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.support;

final class NoopSuppressionStrategy extends SuppressionStrategy {
    NoopSuppressionStrategy() {
    }

    @Override
    public final void addSuppressed(Throwable throwable, Throwable suppressed) {
    }
}
