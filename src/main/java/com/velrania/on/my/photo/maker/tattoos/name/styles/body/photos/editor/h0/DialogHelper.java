/*
 * Shows the app's modal alert dialogs (app update, plain message, permission, system settings) and
 * short toasts, tracking one dialog at a time. Each dialog method first closes the dialog it
 * tracked, then builds a non-cancelable one, stores it, shows it and tints its buttons with the
 * theme color. The update dialog first reads a cached server response from preferences. That
 * response decides whether the Update button opens a given URL or the Play Store, and whether
 * either button finishes the activity. Each method body, and each button callback, runs inside a
 * try block that logs exceptions instead of passing them to the caller.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.h0;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.objects.ResponseApp;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.reflect.TypeCapture;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppNavigator;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppUtils;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.Logger;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.RequestCodes;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.json.JsonParser;

import java.lang.reflect.Type;

public class DialogHelper {

    /**
     * The single dialog this helper owns; each show method replaces it, so opening a new dialog
     * closes the one before.
     */
    private AlertDialog dialog;

    // 2 means the update is forced: the calling activity finishes after the dialog
    private int updateMode = 0;
    /**
     * Update link from the cached response; when null or empty, the Update button falls back to
     * the Play Store page for this package. Like updateMode, it keeps its last value when a later
     * response is missing or rejected.
     */
    private String updateUrl = null;

    /**
     * Dismisses the tracked dialog only if it is showing, then cancels it and clears the field, so
     * a second call is a no-op.
     */
    private void dismissDialog() {
        try {

            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog.cancel();
                dialog = null;
            }

        } catch (Exception ex) {
            Logger.log(ex);
        }
    }

    /**
     * Activity must stay alive while the dialog is up, because both buttons start activities on it
     * or finish it.
     */
    public void showUpdateDialog(Activity activity) {
        try {
            // An empty default skips parsing, leaving updateMode at 0 and updateUrl null unless an
            // earlier call set them.
            String lastResponseData = AppUtils.getPreferenceString(activity, "last_responce_data", "");
            if (lastResponseData != null && lastResponseData.length() > 0) {

                // The anonymous subclass captures the generic ResponseApp type so the parser can
                // build that class from the JSON.
                Type responseType = new TypeCapture<ResponseApp>() {}.getType();
                JsonParser jsonParser = new JsonParser();
                ResponseApp response = (ResponseApp) jsonParser.fromJson(lastResponseData, responseType);
                // Only a response with statuscode 1 updates the fields; any other code keeps the
                // previous values.
                if (response != null && response.statuscode == 1) {
                    updateMode = response.update_app;
                    updateUrl = response.update_url;
                }
            }

            dismissDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getDialogContext(activity));
            builder.setTitle(R.string.title_app_update);
            builder.setMessage(R.string.msg_app_update);
            // Non-cancelable, so back or an outside tap does not close it and only the two buttons
            // decide what happens.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.btn_update, (dialog, which) -> {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    if (updateUrl != null && updateUrl.length() > 0) {
                        try {
                            // Request code 108 lets the activity recognise this return in
                            // onActivityResult. A failure to start the viewer is logged here, and
                            // the forced-update check below still runs.
                            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)), 108);
                        } catch (Exception ex) {
                            Logger.log(ex);
                        }
                    } else {
                        AppNavigator.openPlayStore(activity, activity.getPackageName());
                    }

                    // For example, with update_app 2 and a URL set, the browser opens and the
                    // activity then finishes with RESULT_OK.
                    if (updateMode == 2) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }

                } catch (Exception ex) {
                    Logger.log(ex);
                }
            });

            builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // With a forced update, Cancel also finishes the activity, so neither button
                    // leaves the user on it.
                    if (updateMode == 2) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                } catch (Exception ex) {
                    Logger.log(ex);
                }
            });

            dialog = builder.create();
            // Buttons exist only after show, so the tinting must follow this call.
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.bg_theme_system));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.bg_theme_system));

        } catch (Exception ex) {
            Logger.log(ex);
        }
    }

    public void showMessageDialog(Activity activity, String msg) {
        try {
            dismissDialog();

            AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getDialogContext(activity));
            // Only an OK button is set; it just dismisses, with no effect on the activity.
            builder.setMessage(msg);
            builder.setCancelable(false);

            builder.setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception ex) {
                    Logger.log(ex);
                }
            });

            dialog = builder.create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.bg_theme_system));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.bg_theme_system));

        } catch (Exception ex) {
            Logger.log(ex);
        }
    }


    public void showPermissionDialog(Activity activity) {
        try {
            dismissDialog();

            AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getDialogContext(activity));
            // The permission text is a format string that receives the app name as its argument.
            builder.setMessage(String.format(activity.getString(R.string.allow_permission), activity.getString(R.string.app_name)));
            builder.setCancelable(false);

            builder.setPositiveButton(R.string.btn_allow, (dialog, which) -> {
                try {

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Opens this app's own details page in system settings, addressed by a package
                    // URI built from the package name.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    // The request code lets the activity recheck permissions when the user returns
                    // from settings.
                    activity.startActivityForResult(intent, RequestCodes.APP_SETTINGS);
                } catch (Exception ex) {
                    Logger.log(ex);
                }
            });

            builder.setNegativeButton(R.string.btn_deny, (dialog, which) -> {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception ex) {
                    Logger.log(ex);
                }
            });

            dialog = builder.create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.bg_theme_system));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.bg_theme_system));

        } catch (Exception ex) {
            Logger.log(ex);
        }
    }

    /**
     * Works with any Context, not only an Activity, and does not touch the tracked dialog.
     */
    public void showToast(Context context, String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Logger.log(ex);
        }
    }

    /**
     * Title and message come from the caller; finishActivityOnCancel decides whether Cancel closes
     * the activity.
     */
    public void showSettingsDialog(Activity activity, String title, String message, boolean finishActivityOnCancel) {
        try {
            dismissDialog();

            AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getDialogContext(activity));
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);

            builder.setPositiveButton(R.string.btn_settings, (dialog, which) -> {
                try {

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    // Opens the general system settings with request code 222 for the activity's
                    // onActivityResult.
                    activity.startActivityForResult(intent, 222);

                } catch (Exception ex) {
                    Logger.log(ex);
                }
            });

            builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    if (finishActivityOnCancel) {
                        // Unlike the forced update, this finish sets no result code.
                        activity.finish();
                    }

                } catch (Exception ex) {
                    Logger.log(ex);
                }
            });

            dialog = builder.create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.bg_theme_system));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.bg_theme_system));

        } catch (Exception ex) {
            Logger.log(ex);
        }
    }
}
