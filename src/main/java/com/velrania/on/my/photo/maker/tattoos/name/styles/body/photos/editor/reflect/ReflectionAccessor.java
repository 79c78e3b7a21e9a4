/*
 * Abstract and package-private, so only classes in this package can supply an implementation.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Makes a field, method or constructor accessible.
 */
abstract class ReflectionAccessor {

    public abstract void makeAccessible(AccessibleObject object);
}
