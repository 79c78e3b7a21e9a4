/*
 * Switches off Java language access checks on any reflected member passed to makeAccessible.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.reflect;

import java.lang.reflect.AccessibleObject;

final class AccessibleSetter extends ReflectionAccessor {

    @Override
    public void makeAccessible(AccessibleObject object) {
        object.setAccessible(true);
    }
}
