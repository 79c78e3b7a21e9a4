/*
 * Implementers write only onSuccess and onFailure. The crop view's onError reaches onFailure
 * through the default method and passes the same Throwable.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.callback;

import com.isseiaoki.simplecropview.callback.LoadCallback;

/**
 * The crop view's load callback under the project's names: a load error is reported as
 * onFailure.
 */
public interface ImageLoadCallback extends LoadCallback {

  @Override
  void onSuccess();

  void onFailure(Throwable e);

  @Override
  default void onError(Throwable e) {
    onFailure(e);
  }
}
