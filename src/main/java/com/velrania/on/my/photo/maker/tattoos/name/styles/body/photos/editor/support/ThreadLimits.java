/*
 * Exposes one public constant, POOL_SIZE, set to 2.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.support;

public final class ThreadLimits {

    public static final int POOL_SIZE = 2;
}
