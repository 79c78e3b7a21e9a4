/*
 * Handles a launch that carries a link, for example from a notification. onCreate records whether
 * the notify_open extra is present, makes sure the default notification channel exists and logs
 * every extra. It then finishes at once when app_url is missing or empty, or hands app_url to
 * openLink. openLink either launches an installed app, opens that app's store page or views the
 * link, and then finishes the activity. The openedFromNotification flag is the only state passed
 * from onCreate to openLink, which forwards it as the notify_open extra.
 */
package com.alnerel.appdesigns;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppNavigator;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.Logger;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppUtils;

public class NotificationActivity extends AppCompatActivity {
    private String tag = NotificationActivity.class.getSimpleName();
    /**
     * Set in onCreate before openLink runs; openLink reads it to decide whether the launched app
     * receives notify_open.
     */
    boolean openedFromNotification = false;

    /**
     * On API 26 and above this registers the default channel at low importance, and creating a
     * channel whose ID already exists does not add a second one. It then writes every extra to the
     * debug log; with no extras only the channel step runs.
     */
    private void logIntentExtras() {
        //Create the channel and log it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_LOW));
            }
        }

        if (getIntent().getExtras() == null) {
            return;
        }

        for (String key : getIntent().getExtras().keySet()) {
            Object value = getIntent().getExtras().get(key);
            Logger.debug(tag, "Key: " + key + " Value: " + value);
        }
    }

    public AppCompatActivity getActivity() {
        return this;
    }

    public void openLink(String link) {
        try {
            if (link.contains("play.google.com")) {
                String appID = Uri.parse(link).getQueryParameter("id");
                try {
                    if (appID != null && appID.length() != 0) {
                        if (AppUtils.isAppInstalled(getActivity(), appID)) {
                            try {
                                // EXISTING APP OPEN CODE
                                Intent intent = getPackageManager().getLaunchIntentForPackage(appID);
                                // A null launch intent makes the calls below throw, which sends
                                // control to the catch that opens the store URL for appID instead.
                                if (openedFromNotification) {
                                    intent.putExtra("notify_open", "notify_open");
                                }
                                startActivityForResult(intent, 9824);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appID)), 108);
                            }
                        } else {// IF APPLICATION NOT INSTALLED THEN OPEN PLAY STORE PAGE OF APP
                            // Not installed, so the store page is opened through AppNavigator
                            // rather than by building a URL here.
                            AppNavigator.openPlayStore(getActivity(), appID);
                        }
                    } else
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), 108);
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            } else {
                try {
                    startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), 108);
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
            return;
        }

        // Reached after every handled branch, so this screen closes whether or not a launch
        // succeeded.
        try {
            finish();
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // The window is made transparent so this short-lived screen shows no background of its own
        // before it finishes.
        if (getWindow() != null)
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Only the presence of the key matters; its value is just logged.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("notify_open")) {
            String notify_open = getIntent().getExtras().getString("notify_open");
            Logger.info(tag, "notify_open::" + notify_open);
            openedFromNotification = true;
        }

        logIntentExtras();

        if (getIntent() != null && getIntent().hasExtra("title")) {
            String title = getIntent().getStringExtra("title");
            Logger.info(tag, "title: " + title);
        }
        if (getIntent() != null && getIntent().hasExtra("message")) {
            String message = getIntent().getStringExtra("message");
            Logger.info(tag, "message: " + message);
        }
        // Starts empty so that a missing extra leads to finish below; getStringExtra can still
        // return null, which the final check also covers.
        String app_url = "";
        if (getIntent() != null && getIntent().hasExtra("app_url")) {
            app_url = getIntent().getStringExtra("app_url");
            Logger.info(tag, "app_url: " + app_url);
        }
        if (getIntent() != null && getIntent().hasExtra("icon_url")) {
            String icon_url = getIntent().getStringExtra("icon_url");
            Logger.info(tag, "icon_url: " + icon_url);
        }

        // With no usable link the screen closes at once without launching anything.
        if (app_url == null || app_url.length() == 0)
            finish();
        else {
            openLink(app_url);
        }
    }
}
