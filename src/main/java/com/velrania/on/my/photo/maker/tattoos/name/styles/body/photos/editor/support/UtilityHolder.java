/*
 * Declares an empty package-private final class with no members.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.support;

final class UtilityHolder {
}
