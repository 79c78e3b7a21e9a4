/*
 * Stand-in for SimpleCropView's CropImageView (com.isseiaoki.simplecropview), which no registry
 * here serves: an ImageView that loads a Uri through the content resolver, keeps a crop frame
 * (FREE: the whole image; SQUARE: the largest centred square), rotates the image by 90 degrees
 * either way and hands out the framed part. The frame is drawn as an outline; it is not dragged.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.InputStream;

public class CropImageView extends ImageView {

  public enum CropMode { FREE, SQUARE }

  public enum ShowMode { SHOW_ALWAYS, SHOW_ON_TOUCH }

  public enum RotateDegrees {
    ROTATE_90D(90), ROTATE_M90D(-90);

    private final int value;

    RotateDegrees(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Bitmap image;
  private CropMode cropMode = CropMode.FREE;
  private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
  private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;

  public CropImageView(Context context) {
    this(context, null);
  }

  public CropImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    framePaint.setStyle(Paint.Style.STROKE);
    framePaint.setStrokeWidth(4);
    framePaint.setColor(Color.WHITE);
  }

  /** Decodes the Uri off the main thread, shows it and tells the callback on the main thread. */
  public void loadAsync(final Uri uri, final LoadCallback callback) {
    final Handler main = new Handler(Looper.getMainLooper());
    new Thread(() -> {
      Bitmap decoded = null;
      Throwable error = null;
      try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
        decoded = BitmapFactory.decodeStream(in);
      } catch (Exception e) {
        error = e;
      }
      final Bitmap loaded = decoded;
      final Throwable failure = loaded == null && error == null ? new IllegalArgumentException("Cannot decode " + uri) : error;
      main.post(() -> {
        if (loaded != null) {
          setImage(loaded);
        }
        if (callback != null) {
          if (failure == null) {
            callback.onSuccess();
          } else {
            callback.onError(failure);
          }
        }
      });
    }).start();
  }

  public void setCropMode(CropMode mode) {
    cropMode = mode;
    invalidate();
  }

  /**
   * The mode is only stored and never read, so no drag handles are drawn, whereas the real view
   * shows them always or only on touch.
   */
  public void setHandleShowMode(ShowMode mode) {
    handleShowMode = mode;
  }

  /**
   * The mode is only stored too, so no guide lines are drawn, unlike the real view.
   */
  public void setGuideShowMode(ShowMode mode) {
    guideShowMode = mode;
  }

  /** Turns the image by the given angle; ROTATE_90D is clockwise on screen. */
  public void rotateImage(RotateDegrees degrees) {
    if (image == null) {
      return;
    }
    int w = image.getWidth();
    int h = image.getHeight();
    int[] src = new int[w * h];
    image.getPixels(src, 0, w, 0, 0, w, h);
    int[] dst = new int[w * h];
    boolean clockwise = degrees.getValue() > 0;
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        // The new image is h wide and w high.
        int nx = clockwise ? h - 1 - y : y;
        int ny = clockwise ? x : w - 1 - x;
        dst[ny * h + nx] = src[y * w + x];
      }
    }
    Bitmap rotated = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
    rotated.setPixels(dst, 0, h, 0, 0, h, w);
    setImage(rotated);
  }

  /** The part of the image inside the crop frame, or null before an image is loaded. */
  public Bitmap getCroppedBitmap() {
    if (image == null) {
      return null;
    }
    Rect frame = frame();
    return Bitmap.createBitmap(image, frame.left, frame.top, frame.width(), frame.height());
  }

  private void setImage(Bitmap bitmap) {
    image = bitmap;
    setImageBitmap(bitmap);
  }

  private Rect frame() {
    int w = image.getWidth();
    int h = image.getHeight();
    if (cropMode == CropMode.SQUARE) {
      int side = Math.min(w, h);
      return new Rect((w - side) / 2, (h - side) / 2, (w - side) / 2 + side, (h - side) / 2 + side);
    }
    return new Rect(0, 0, w, h);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (image != null) {
      RectF shown = new RectF(frame());
      getImageMatrix().mapRect(shown);
      shown.offset(getPaddingLeft(), getPaddingTop());
      canvas.drawRect(shown, framePaint);
    }
  }
}
