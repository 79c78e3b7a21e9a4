/*
 * Gives static access to one ExecutorFactory, a DefaultExecutorFactory held in a volatile field so
 * any thread sees the current value.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.support;

/**
 * Holder for {@code ExecutorFactory}.
 */
public final class ExecutorFactoryHolder {
    private static volatile ExecutorFactory factory = new DefaultExecutorFactory();

    public static ExecutorFactory getFactory() {
        return factory;
    }
}
