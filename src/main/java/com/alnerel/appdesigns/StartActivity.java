/*
 * A start screen that forwards to SplashActivity after a 2000 ms delay, or at once when the start
 * image is tapped, and passes notify_open along if a launching intent carried it. Both paths
 * cancel any pending redirect before starting SplashActivity with request code 9824. Back and
 * destroy also cancel the pending redirect. A new intent re-arms it with a 1000 ms delay. When
 * SplashActivity returns RESULT_OK for that request, this screen finishes.
 */
package com.alnerel.appdesigns;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.Logger;

public class StartActivity extends AppCompatActivity {
    private String tag = StartActivity.class.getSimpleName();
    /**
     * Created on the main thread together with the activity, so it posts the delayed redirect to
     * the main looper.
     */
    public Handler handler = new Handler();
    boolean openedFromNotification = false;

    /**
     * Removes any other pending copy of itself first so that one redirect is not followed by a
     * second. CLEAR_TOP with SINGLE_TOP reuses a SplashActivity already in the task instead of
     * stacking another one.
     */
    Runnable redirectRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(redirectRunnable);
            Intent intent = new Intent(getActivity(), SplashActivity.class);
            if (openedFromNotification) {
                intent.putExtra("notify_open", "notify_open");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 9824);
        }
    };

    /**
     * On API 26 and above this registers the default channel at low importance, and an existing
     * channel ID is not duplicated. It then debug-logs every extra; with no extras only the
     * channel step runs.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the redirect target closes this screen; any other result
        // leaves it showing.
        if (requestCode == 9824 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelling first stops the delayed redirect from opening SplashActivity after the user
        // has left.
        handler.removeCallbacks(redirectRunnable);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setUp(this);
        setContentView(R.layout.activity_start);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("notify_open")) {
            String notify_open = getIntent().getExtras().getString("notify_open");
            Logger.info(tag, "notify_open::" + notify_open);
            openedFromNotification = true;
        }

        logIntentExtras();

        handler.removeCallbacks(redirectRunnable);
        // Auto-advances after 2000 ms unless a tap, back or destroy cancels the redirect first.
        handler.postDelayed(redirectRunnable, 2000);

        ImageView imgSplashStart = findViewById(R.id.img_splash_start);
        // A tap skips the wait: the pending redirect is cancelled and the same intent is started
        // immediately.
        imgSplashStart.setOnClickListener(view -> {
            handler.removeCallbacks(redirectRunnable);
            Intent intent = new Intent(getActivity(), SplashActivity.class);
            if (openedFromNotification) {
                intent.putExtra("notify_open", "notify_open");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 9824);
        });
    }

    @Override
    public void onDestroy() {
        // Stops a pending redirect from firing after the activity is destroyed.
        handler.removeCallbacks(redirectRunnable);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(tag, "onUserLeaveHint onNewIntent");
        // A new intent from a notification is kept and its notify_open extra is passed on too.
        setIntent(intent);
        // The flag is only ever set to true here and in onCreate and is never cleared, so an
        // earlier notify_open keeps being forwarded.
        if (intent.hasExtra("notify_open")) {
            openedFromNotification = true;
        }
        // Replaces any pending redirect with one on a shorter 1000 ms delay.
        handler.removeCallbacks(redirectRunnable);
        handler.postDelayed(redirectRunnable, 1000);
    }
}
