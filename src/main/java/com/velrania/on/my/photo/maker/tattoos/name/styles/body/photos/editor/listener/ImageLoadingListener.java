/*
 * Declares the stages of one image load, each given the image's URI and the view it targets;
 * failure carries a LoadException and completion the decoded bitmap.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageload.LoadException;

/**
 * Callbacks of one image load, on the thread that asked for it (the main thread for the screens).
 */
public interface ImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, LoadException loadException);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
