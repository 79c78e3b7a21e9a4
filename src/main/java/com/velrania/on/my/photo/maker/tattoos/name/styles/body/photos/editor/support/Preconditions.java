/*
 * Argument guard that throws NullPointerException on null and otherwise returns the value, so it
 * can be used inline.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.support;

public final class Preconditions {

    public static <T> T checkNotNull(T val) {
        if (val == null) {
            throw new NullPointerException();
        }
        return val;
    }
}
