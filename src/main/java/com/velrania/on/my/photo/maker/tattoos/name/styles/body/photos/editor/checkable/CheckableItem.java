/*
 * Marker subtype of Checkable that adds no members, so implementers still supply isChecked.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.checkable;

public interface CheckableItem extends Checkable {
}
