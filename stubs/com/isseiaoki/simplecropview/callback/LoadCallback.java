/*
 * Stand-in for SimpleCropView's load callback (com.isseiaoki.simplecropview.callback.LoadCallback):
 * told on the main thread whether CropImageView.loadAsync decoded its image.
 */
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {

  void onSuccess();

  void onError(Throwable e);
}
