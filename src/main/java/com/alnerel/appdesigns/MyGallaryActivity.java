/*
 * Shows saved images in a grid and lets the user open or delete them. onCreate fetches the shared
 * image loader, builds the adapter and fills it through reloadImages, which lists saved paths only
 * while storage permission is granted. A tap passes the path to ShareActivity after
 * processDirectAd, and a RESULT_OK from that screen closes this one too. A long press asks for
 * confirmation, deletes the file if it still exists and reloads the grid. A toast hint about
 * deleting is shown on each launch.
 */
package com.alnerel.appdesigns;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.progressview.ProgressLoader;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.Logger;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppUtils;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageloader.ImageLoader;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.adapter.GalleryAdapter;

import java.io.File;
import java.util.ArrayList;

public class MyGallaryActivity extends LocalBaseActivity {

  /**
   * The shared singleton configured by MyApplication; setUpGrid hands it to the adapter.
   */
  ImageLoader imageLoader;

  private AlertDialog confirmDialog;
  private ProgressLoader progressLoader;

  private GalleryAdapter imageAdapter;

  AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
      try {
        String strItem = imageAdapter.getItem(position);
        // Null or empty entries are ignored.
        if (strItem != null && strItem.length() != 0) {
          confirmDelete(strItem);
        }
      } catch (Exception e) {
        Logger.logException(e);
      }
      // Returning true marks the long press as handled, so it is not also treated as a tap.
      return true;
    }
  };

  AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      try {

        final String strItem = imageAdapter.getItem(position);
        if (strItem != null && strItem.length() != 0) {
          // The share screen opens only when processDirectAd runs this callback. onActivityResult
          // matches request code 666.
          processDirectAd(() -> {
            Intent intent = new Intent(getActivityContext(), ShareActivity.class);
            intent.putExtra("image_uri", strItem);
            intent.putExtra("from_main", false);
            startActivityForResult(intent, 666);
          });
        }
      } catch (Exception e) {
        Logger.logException(e);
      }
    }
  };
  /**
   * Backing list for the grid. reloadImages clears and refills it, then passes it to the adapter.
   */
  ArrayList<String> imagePaths = new ArrayList<>();

  private void dismissConfirmDialog() {
    try {
      // Dismissed if showing, then cancelled and dropped, so confirmDelete never stacks two
      // dialogs.
      if (confirmDialog != null) {
        if (confirmDialog.isShowing()) {
          confirmDialog.dismiss();
        }
        confirmDialog.cancel();
        confirmDialog = null;
      }
    } catch (Exception e) {
      Logger.logException(e);
    }
  }

  private void initImageLoader() {
    try {
      imageLoader = ImageLoader.getInstance();
    } catch (Exception e) {
      Logger.logException(e);
    }
  }

  private void setUpGrid() {
    GridView imagegrid = findViewById(R.id.gridview);
    imageAdapter = new GalleryAdapter(getActivityContext(), imageLoader);
    imagegrid.setAdapter(imageAdapter);
    imagegrid.setOnItemClickListener(itemClickListener);
    imagegrid.setOnItemLongClickListener(itemLongClickListener);
    reloadImages();
  }

  public void confirmDelete(final String filePath) {
    try {
      dismissConfirmDialog();
      AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getThemedContext(getActivityContext()));
      builder.setTitle(R.string.title_image_delete);
      builder.setMessage(R.string.msg_image_delete);
      builder.setCancelable(true);
      builder.setPositiveButton(R.string.btn_del, (di, i) -> {
        try {
          if (di != null) {
            di.dismiss();
          }
          // If the file is already gone, nothing is deleted and the grid is not reloaded.
          if (AppUtils.fileExists(filePath)) {
            File imageFile = new File(filePath);
            AppUtils.deleteFile(getActivityContext(), imageFile);
            reloadImages();
          }
        } catch (Exception e) {
          Logger.logException(e);
        }
      });
      builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
        if (dialog != null) {
          try {
            dialog.dismiss();
          } catch (Exception e) {
            Logger.logException(e);
          }
        }
      });
      confirmDialog = builder.create();
      confirmDialog.show();
      confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.bg_theme_system));
      confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.bg_theme_system));
    } catch (Exception e) {
      Logger.logException(e);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    try {
      // The loader is hidden for every result, before the request code is checked.
      showProgressDialog(false);
    } catch (Exception e) {
      Logger.logException(e);
    }
    switch (requestCode) {
      case 666:
        // When ShareActivity returns RESULT_OK for request 666, the gallery closes as well; any
        // other result leaves it open.
        if (resultCode == RESULT_OK) {
          finish();
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {
    setResult(RESULT_CANCELED);
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } catch (Exception e) {
      Logger.logException(e);
    }
    ActivityHelper.setUp(this);
    setContentView(R.layout.activity_gallery);
    setContextRef(this);
    if (getSupportActionBar() != null) getSupportActionBar().hide();
    // The loader must be fetched before setUpGrid passes it to the adapter. setUpGrid must also
    // run before the task that reloadImages posts uses imageAdapter.
    initImageLoader();
    setUpGrid();
    Toast.makeText(getActivityContext(), R.string.hint_image_delete, Toast.LENGTH_LONG).show();
    loadNativeAd();
    checkProcessAd();
  }

  public void reloadImages() {
    showProgressDialog(true);
    // The refill is posted to handler, so it runs after the current call returns. Without storage
    // permission the list stays empty and the grid is cleared; no permission is requested here.
    handler.post(() -> {
      imagePaths.clear();
      if (isStoragePermissionGranted()) {
        imagePaths.addAll(AppUtils.getSavedImagePaths());
      }
      showProgressDialog(false);
      imageAdapter.replaceItems(imagePaths);
    });
  }

  /**
   * Creates the loader once and reuses it; hiding before the first show does nothing.
   */
  private void showProgressDialog(boolean isShow) {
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
