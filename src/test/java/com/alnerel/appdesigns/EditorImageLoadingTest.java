package com.alnerel.appdesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Supplier;

/** The editor's load path: its photo and list images go through the app's image loader. */
@RunWith(RobolectricTestRunner.class)
public class EditorImageLoadingTest {

    @Before
    public void setUpLoader() {
        // The library keeps its first configuration for the whole test JVM, whose folders belong
        // to an earlier test's application: set it up again for this one.
        com.nostra13.universalimageloader.core.ImageLoader loader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.destroy();
        }
        ((MyApplication) RuntimeEnvironment.getApplication()).initImageLoader();
    }

    @Test
    public void editorShowsPhotoAndReplacesItWhenRewrittenUnderSameName() throws Exception {
        MainActivity first = startEditor(writePhoto("first.png", 40, 30));
        awaitForeground(first, 40, 30);

        // The second photo is saved as the same forground.jpg: the cached first one must not show.
        MainActivity second = startEditor(writePhoto("second.png", 24, 50));
        awaitForeground(second, 24, 50);
    }

    @Test
    public void borderListShowsAssetImage() throws Exception {
        MainActivity activity = startEditor(writePhoto("photo.png", 20, 20));
        activity.findViewById(R.id.lay_main_border).performClick();
        RecyclerView list = activity.findViewById(R.id.list_border);
        View row = await(() -> {
            View child = list.getChildAt(0);
            return child != null && shownBitmap(child.findViewById(R.id.img_border)) != null ? child : null;
        });
        assertEquals("assets://Border/border_00.png", row.findViewById(R.id.lay_border).getTag());
        assertEquals(View.GONE, row.findViewById(R.id.progress_bar_border).getVisibility());
    }

    private static MainActivity startEditor(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("image_uri", path);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String writePhoto(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static void awaitForeground(MainActivity activity, int width, int height) throws InterruptedException {
        await(() -> {
            Bitmap shown = shownBitmap(activity.findViewById(R.id.img_fg));
            return shown != null && shown.getWidth() == width && shown.getHeight() == height ? shown : null;
        });
    }

    private static Bitmap shownBitmap(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** The loader decodes on its own threads and answers through the main looper. */
    private static <T> T await(Supplier<T> condition) throws InterruptedException {
        T result = condition.get();
        for (long end = System.currentTimeMillis() + 5000; result == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            result = condition.get();
        }
        assertNotNull("not shown within 5 s", result);
        return result;
    }
}
