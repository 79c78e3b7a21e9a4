/*
 * Callback with a single method that takes no arguments and returns nothing, used to signal
 * completion.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils;

public interface DirectAdCallback {
    void onComplete();
}
