package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.checkable;

/**
 * Interface for checkable items.
 */

public interface Checkable {

    /**
     * Is Checked?
     *
     * @return whether the item is checked
     */
    boolean isChecked();
}
