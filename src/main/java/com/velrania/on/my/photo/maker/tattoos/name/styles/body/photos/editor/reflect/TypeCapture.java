/*
 * Records the type argument of an anonymous subclass when it is built, since a generic parameter
 * alone is erased at run time.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type: create an anonymous subclass, {@code new TypeCapture<List<String>>() {}},
 * and getType() returns its type argument.
 */
public abstract class TypeCapture<T> {

    private final Type type;

    protected TypeCapture() {
        // Only a direct subclass that names its argument works; with a raw subclass the cast
        // throws ClassCastException.
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
