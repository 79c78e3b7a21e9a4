/*
 * Lets the user crop and rotate an image given by a file path, then returns the path of the
 * cropped copy. onCreate reads the path from the "image_uri" extra and finishes at once if the
 * extra is missing. setUpViews sets up the crop view, wires the buttons and starts the load, which
 * goes through a media scan to get a content URI for the view. The mode and rotate listeners
 * change the view in place. Once storage permission is granted, the done button saves the crop as
 * a PNG on a background task, sets RESULT_OK with the path under "cropp_path" and finishes; back
 * returns RESULT_CANCELED.
 */
package com.alnerel.appdesigns;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.progressview.ProgressLoader;
import com.isseiaoki.simplecropview.CropImageView;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.RequestCodes;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.Logger;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropActivity extends LocalBaseActivity {

  private String tag = CropActivity.class.getSimpleName();

  private CropImageView cropImageView;
  /**
   * Target of the next save. doneListener's background task assigns it just before
   * saveCroppedImage reads it, so saveCroppedImage has no target until the done path has run.
   */
  private File croppedFile;
  /**
   * Read from the "image_uri" extra; loadImageIntoCropView uses it as a file-system path and wraps
   * it in a File.
   */
  private String imagePath;

  /**
   * Created on first show and reused after that. It stays null until then, and
   * showProgressDialog(false) allows for that.
   */
  private ProgressLoader progressLoader;

  View.OnClickListener rotateClockwiseListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {
      try {
        // The null check covers clicks that arrive before setUpViews assigns
        // cropImageView.
        if (cropImageView != null) {
          // Each tap turns the image a further 90 degrees clockwise; the next listener uses
          // ROTATE_M90D to turn it the other way.
          cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        }
      } catch (Exception e) {
        Logger.logException(e);
      }
    }
  };

  View.OnClickListener rotateCounterClockwiseListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {
      try {
        if (cropImageView != null) {
          cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
        }
      } catch (Exception e) {
        Logger.logException(e);
      }
    }
  };

  View.OnClickListener freeCropListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {
      try {
        if (cropImageView != null) {
          // FREE lets the frame take any aspect ratio; SQUARE, set by the next listener, locks it
          // to 1:1.
          cropImageView.setCropMode(CropImageView.CropMode.FREE);
        }
      } catch (Exception e) {
        Logger.logException(e);
      }
    }
  };

  View.OnClickListener squareCropListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {
      try {
        if (cropImageView != null) {
          cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        }
      } catch (Exception e) {
        Logger.logException(e);
      }
    }
  };

  View.OnClickListener doneListener = new View.OnClickListener() {

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View view) {

      boolean permissionMissing = false;

      // Without storage permission the tap only requests it and returns. Nothing is saved until a
      // later tap finds the permission granted.
      if (!isStoragePermissionGranted()) {
        permissionMissing = true;
        requestStoragePermission(RequestCodes.STORAGE_PERMISSION);
      }

      if (permissionMissing) {
        return;
      }

      try {
        // onPreExecute shows the loader on the UI thread, doInBackground writes the file off that
        // thread, and onPostExecute hides the loader and closes the activity.
        new AsyncTask<Void, Void, Void>() {

          @Override
          protected Void doInBackground(Void... voids) {
            try {
              // The name uses whole seconds: at 5,000,999 ms since the epoch, integer division
              // gives 5000, so the file is "cropped_5000.png" in the app's private files
              // directory.
              croppedFile = new File(getFilesDir(), "cropped_" + (System.currentTimeMillis() / 1000) + ".png");
              Intent intent = new Intent();
              intent.putExtra("cropp_path", saveCroppedImage());
              // If saving throws, this setResult is skipped, but onPostExecute still finishes the
              // activity, without the RESULT_OK intent.
              setResult(RESULT_OK, intent);
            } catch (Exception e) {
              Logger.logException(e);
            }
            return null;
          }

          @Override
          protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(true);
          }

          @Override
          protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showProgressDialog(false);
            finish();
          }
        }.execute();
      } catch (Exception e) {
        Logger.logException(e);
      }
    }

  };

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Hides the loader for any returning request, whatever its code or result.
    showProgressDialog(false);
  }

  @Override
  public void onBackPressed() {
    // Back reports RESULT_CANCELED explicitly, so the caller receives no crop path.
    setResult(RESULT_CANCELED);
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // The full-screen flags are set before setContentView. A failure here is only logged, and
      // setup goes on.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } catch (Exception e) {
      Logger.logException(e);
    }
    ActivityHelper.setUp(this);
    setContentView(R.layout.activity_cropphoto);
    setContextRef(this);
    if (getSupportActionBar() != null) getSupportActionBar().hide();
    // Without an "image_uri" extra the activity finishes right away, before any views are wired or
    // ads are loaded, and it sets no result.
    if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
      imagePath = getIntent().getExtras().getString("image_uri");
      setUpViews();
      loadBannerAd();
      checkProcessAd();
    } else {
      finish();
    }
  }

  private void loadImageIntoCropView() {
    Logger.log(tag, "file_path:" + imagePath);
    try {
      // The loader is shown before the scan starts, and each failure branch below hides it again.
      showProgressDialog(true);
      File imageFile = new File(imagePath);
      // If the path is not a regular file, nothing is scanned or loaded, and the loader is hidden.
      if (imageFile.isFile()) {
        // The crop view loads from the content URI that the scan returns, not from the raw path. A
        // null URI loads nothing and hides the loader.
        MediaScannerConnection.scanFile(getActivityContext(), new String[]{imageFile.toString()}, null, (path, uri) -> {
          if (uri != null) {
            try {
              // The scan callback does not run on the UI thread, so the view is touched only
              // through runOnUiThread.
              getActivityContext().runOnUiThread(() -> {
                Logger.log(tag, "picUri : " + uri);
                try {
                  // Loading is asynchronous; the outcome goes to CropLoadCallback instead of being
                  // returned here.
                  cropImageView.loadAsync(uri, new CropLoadCallback(CropActivity.this));
                } catch (Exception e) {
                  Logger.logException(e);
                }
              });
            } catch (Exception e) {
              Logger.logException(e);
              showProgressDialog(false);
              permissionHelper.showToast(getActivityContext(), getString(R.string.msg_fail_to_load_image));
            }
          } else {
            showProgressDialog(false);
          }
        });
      } else {
        showProgressDialog(false);
      }
    } catch (Exception e) {
      Logger.logException(e);
      showProgressDialog(false);
      permissionHelper.showToast(getActivityContext(), getString(R.string.msg_fail_to_load_image));
    }
  }

  private String saveCroppedImage() {
    String file_path;
    // Precondition: croppedFile must already be set, as doneListener's task does just before
    // calling this.
    Bitmap bitmap = cropImageView.getCroppedBitmap();
    try (FileOutputStream out = new FileOutputStream(croppedFile)) {
      // PNG is lossless, so the quality value 100 has no effect on the output. Try-with-resources
      // closes the stream even if compress fails.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    } catch (IOException e) {
      // A write failure is only printed; the gallery refresh still runs and the path is still
      // returned.
      e.printStackTrace();
    }
    AppUtils.refreshGallery(getActivityContext(), croppedFile);
    file_path = croppedFile.getAbsolutePath();
    Logger.log(tag, "crop_path:" + file_path);
    return file_path;
  }

  private void setUpViews() {
    // cropImageView is assigned first so the listeners' null checks pass once the buttons are
    // wired. Cropping starts in FREE mode, with handles always shown and guide lines shown only
    // while touching.
    cropImageView = findViewById(R.id.cropImageView);
    cropImageView.setCropMode(CropImageView.CropMode.FREE);
    cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
    cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
    ImageView imgCropDone = findViewById(R.id.img_crop_done);
    imgCropDone.setOnClickListener(doneListener);
    LinearLayout lay_crop_free = findViewById(R.id.lay_crop_free);
    lay_crop_free.setOnClickListener(freeCropListener);

    LinearLayout lay_crop_square = findViewById(R.id.lay_crop_square);
    lay_crop_square.setOnClickListener(squareCropListener);

    LinearLayout lay_rotate_clockwise = findViewById(R.id.lay_rotate_clockwise);
    lay_rotate_clockwise.setOnClickListener(rotateClockwiseListener);

    LinearLayout lay_rotate_counter_clockwise = findViewById(R.id.lay_rotate_counter_clockwise);
    lay_rotate_counter_clockwise.setOnClickListener(rotateCounterClockwiseListener);
    // The image is loaded last, after the view's modes and listeners are in place.
    loadImageIntoCropView();
  }

  /**
   * Reuses one ProgressLoader. Hiding before any show does nothing, because the loader is still
   * null. Exceptions are logged and never rethrown.
   */
  void showProgressDialog(boolean isShow) {
    try {
      if (isShow) {
        if (progressLoader == null) {
          progressLoader = new ProgressLoader(getActivityContext());
        }
        progressLoader.setColor(R.color.progress_loader);
        progressLoader.run();
      } else {
        if (progressLoader != null) {
          progressLoader.dismiss();
        }
      }
    } catch (Exception e) {
      Logger.logException(e);
    }
  }
}
