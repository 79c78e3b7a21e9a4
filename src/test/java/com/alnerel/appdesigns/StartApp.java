/*
 * Runs the launcher StartActivity and idles the main looper for 2 s. It then builds SplashActivity
 * by hand from the Intent StartActivity asked for and waits for the update response to land in
 * preferences. After that it prints every visible text on the screen and renders the window into a
 * 480×800 PNG. Nothing is asserted: if a wait times out, the run still goes on and shows whatever
 * is on screen.
 */
package com.alnerel.appdesigns;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README), not a test: runs MyApplication and the launcher StartActivity until
 * the home screen shows, prints the text it shows and saves a picture of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric launches no activity by itself; the Intent StartActivity started is taken
        // from its shadow, so any extras it carries reach SplashActivity.
        Intent next = shadowOf(start).getNextStartedActivity();
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        // The home screen asks the update server 100 ms after it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The return value is ignored, so a response that never arrives within 10 s does not stop
        // the run.
        TestSupport.waitUntil(() -> !AppUtils.getPrefString(home, "last_responce_data", "").isEmpty(), 10000);
        // The condition is never true, so this only keeps draining the main looper for 1.5 s of
        // real time.
        TestSupport.waitUntil(() -> false, 1500);

        View root = home.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("Home screen (" + home.getClass().getSimpleName() + ") shows:" + text);

        // The decor view is measured and laid out at exactly 480×800 px, the same size as the
        // bitmap, so the drawing fills the picture.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs creates target/ if it is absent.
        File png = new File("target/home-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the home screen: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk, parent before children in index order. A view that is INVISIBLE or GONE is
     * skipped together with its whole subtree. TextView subclasses such as buttons are included,
     * while empty texts add nothing.
     */
    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
