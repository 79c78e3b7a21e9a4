/*
 * Collects a piece of text through a dialog and returns it to the caller. The activity's own
 * window is transparent and full-size, so only the dialog shows, and the dialog is prefilled from
 * the optional "edit_text" extra. OK puts the typed text under "edttext_path" with RESULT_OK;
 * Cancel sets nothing. Either button closes the dialog, and the dialog's dismiss listener finishes
 * the activity.
 */
package com.alnerel.appdesigns;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.Logger;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppUtils;

public class EditTextDialogActivity extends AppCompatActivity {

  /**
   * Defaults to empty, so the dialog starts blank when no "edit_text" extra is given.
   */
  String initialText = "";
  private AlertDialog dialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } catch (Exception e) {
      Logger.logException(e);
    }
    setContentView(R.layout.activity_edit_text_dialog);
    // The transparent, full-size window leaves only the dialog visible over the previous screen.
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    if (getSupportActionBar() != null) getSupportActionBar().hide();
    if (getIntent() != null && getIntent().getExtras() != null) {
      if (getIntent().getExtras().containsKey("edit_text")) {
        initialText = getIntent().getExtras().getString("edit_text");
      }
    }
    showEditDialog();
  }

  private void showEditDialog() {
    try {
      // Any earlier dialog is closed first, so at most one is shown.
      dismissDialog();
      AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getThemedContext(this));
      builder.setTitle(R.string.title_enter_text);
      // Not cancelable: back and outside taps do not close it; only the two buttons do.
      builder.setCancelable(false);
      View layout = getLayoutInflater().inflate(R.layout.dialog_edit_comment, null);
      builder.setView(layout);
      EditText editText = layout.findViewById(R.id.edt_comment);
      // append places the cursor after the prefilled text.
      editText.append(initialText);
      builder.setPositiveButton(R.string.btn_ok, (di, i) -> {
        try {
          if (di != null) {
            di.dismiss();
          }
          String strComment = editText.getText().toString();
          Intent intent = new Intent();
          intent.putExtra("edttext_path", strComment);
          // The result is set here, and the dismiss listener's finish() then delivers it to the
          // caller.
          setResult(RESULT_OK, intent);
        } catch (Exception e) {
          Logger.logException(e);
        }
      });
      // Cancel sets no result, so the caller gets RESULT_CANCELED when the dismiss listener
      // finishes the activity.
      builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface di, int i) {
          if (di != null) {
            try {
              di.dismiss();
            } catch (Exception e) {
              Logger.logException(e);
            }
          }
        }
      });
      builder.setOnDismissListener(di -> finish());
      dialog = builder.create();
      dialog.show();
      // getButton returns the buttons only after show(), so the colors are applied here.
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.bg_theme_system));
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.bg_theme_system));
    } catch (Exception e) {
      Logger.logException(e);
    }
  }

  private void dismissDialog() {
    try {
      if (dialog != null) {
        if (dialog.isShowing()) {
          dialog.dismiss();
        }
        dialog.cancel();
        dialog = null;
      }
    } catch (Exception e) {
      Logger.logException(e);
    }
  }

}
