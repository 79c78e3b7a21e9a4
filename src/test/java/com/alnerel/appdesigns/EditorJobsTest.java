/*
 * Drives the editor screens end to end under Robolectric with native graphics, so bitmaps hold
 * real pixels that can be read back. Each test begins with editor(), which writes a two-colour PNG
 * into app storage, launches MainActivity with its path and waits until the foreground image has
 * loaded. The tests then click the editor's views and feed it synthetic MotionEvents built by
 * touch(). They check pixels, view transforms, started intents and activity results. Image work
 * finishes off the main thread, so checks that depend on it go through waitFor(), which
 * alternately runs the main looper and sleeps; pump() on its own only runs main-thread work due
 * within 50 ms.
 */
package com.alnerel.appdesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dragSnapTextView.DragSnapTextView;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.colorwheel.ColorWheel;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The editor's jobs (photo, background, filters, stickers, text, snap text, save and share), driven
 * through MainActivity, TextActivity and ShareActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorJobsTest {

    /**
     * The Robolectric application, used by editor() for the photo file and by the tests for
     * permissions and the shadow package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void flipMirrorsForegroundAndTouchMovesScalesRotatesIt() throws Exception {
        MainActivity a = editor();
        ImageView fg = a.findViewById(R.id.img_fg);
        Bitmap before = bitmap(fg);
        a.findViewById(R.id.lay_main_flip).performClick();
        Bitmap after = bitmap(fg);
        // The flip must mirror horizontally. The photo is red on its left half, so after flipping,
        // the left edge reads blue. Column 2 after the flip must equal column w - 3 before it;
        // with the 80 px photo, column 2 mirrors onto column 77.
        int w = before.getWidth(), y = before.getHeight() / 2;
        assertTrue(isRed(before.getPixel(2, y)) && isBlue(after.getPixel(2, y)));
        assertEquals(before.getPixel(w - 3, y), after.getPixel(2, y));

        // A one-finger drag from (10,10) to (30,25) must translate the view by the difference: 20
        // px in x and 15 px in y.
        fg.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        fg.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 25));
        assertEquals(20f, fg.getTranslationX(), 0.01f);
        assertEquals(15f, fg.getTranslationY(), 0.01f);
        // A second finger 10 px to the right, then the pair 20 px apart, upright.
        fg.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 20, 10));
        fg.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 10, 10, 30));
        // The finger span goes from 10 px along x to 20 px along y. The span doubles, giving scale
        // 2, and the line between the fingers turns from 0 to 90 degrees.
        assertEquals(2f, fg.getScaleX(), 0.01f);
        assertEquals(90f, fg.getRotation(), 0.01f);
    }

    @Test
    public void pickedColourBecomesBackgroundAndSliderReblursTheOriginal() throws Exception {
        MainActivity a = editor();
        ImageView bg = a.findViewById(R.id.img_bg);
        // The colour picker is an AlertDialog. The wheel's first child is clicked, and the
        // assertion expects it to stand for pure red; OK then applies it as a solid background.
        a.findViewById(R.id.lay_bg_color).performClick();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ColorWheel wheel = find(picker.getWindow().getDecorView(), ColorWheel.class);
        wheel.getChildAt(0).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump();
        assertEquals(Color.RED, bitmap(bg).getPixel(3, 3));

        // The photo's copy heads the background list; the slider then blurs it harder.
        a.findViewById(R.id.lay_change_background).performClick();
        // Entry 0 replaces the red fill with the photo's copy. The wait ends once the top right
        // corner reads blue, which is the photo's right half.
        clickItem(a, R.id.list_background, 0);
        waitFor(() -> isBlue(bitmap(bg).getPixel(bitmap(bg).getWidth() - 1, 0)));
        Bitmap lightBlur = bitmap(bg);
        SeekBar seek = a.findViewById(R.id.seek_bar_blur);
        // Progress 10 is applied through the stop-tracking callback twice. The second result must
        // equal the first, so each stop re-blurs the original rather than blurring the last result
        // again.
        seek.setProgress(10);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        Bitmap once = bitmap(bg);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertFalse(once.sameAs(lightBlur));
        assertTrue(bitmap(bg).sameAs(once));
    }

    @Test
    public void filterChangesForegroundAndEntryZeroRestoresIt() throws Exception {
        MainActivity a = editor();
        ImageView fg = a.findViewById(R.id.img_fg);
        // The loaded bitmap object is kept. The filter wait compares references, so any new bitmap
        // counts as applied, and the next check then proves its pixels differ.
        Bitmap photo = bitmap(fg);
        a.findViewById(R.id.lay_photo_filter).performClick();
        clickItem(a, R.id.list_filters, 1);
        waitFor(() -> bitmap(fg) != photo);
        assertFalse(bitmap(fg).sameAs(photo));
        clickItem(a, R.id.list_filters, 0);
        // Entry 0 must hand back the very same bitmap object, not an equal copy, because the wait
        // compares with ==.
        waitFor(() -> bitmap(fg) == photo);
    }

    @Test
    public void tattoosBecomeStickersThatMoveActivateAndDeleteAndBorderFramesThePicture() throws Exception {
        MainActivity a = editor();
        a.findViewById(R.id.lay_main_tattoos).performClick();
        ViewGroup layer = a.findViewById(R.id.lay_sticker_edit);
        // Each tap on a tattoo entry adds one StickerView. The wait also needs a non-zero width,
        // so the sticker has been laid out before its drawing is read.
        for (int n = 1; n <= 2; n++) {
            clickItem(a, R.id.list_tattoos, n - 1);
            // A copy of n, because the lambda needs an effectively final value.
            int count = n;
            waitFor(() -> layer.getChildCount() == count && layer.getChildAt(count - 1).getWidth() > 0);
        }
        StickerView first = (StickerView) layer.getChildAt(0), second = (StickerView) layer.getChildAt(1);
        // Centred, its longer side half the layer's shorter side; the delete corner is its top left.
        Bitmap tattoo = BitmapFactory.decodeStream(a.getAssets().open("Tattoos/tattoo_01.png"));
        int w = layer.getWidth(), h = layer.getHeight();
        // For example, a 400 x 300 layer and a 100 x 50 tattoo give scale 300 / 2 / 100 = 1.5. The
        // tattoo is drawn 150 x 75, at left (400 - 150) / 2 = 125 and top (300 - 75) / 2 = 112.5.
        float scale = Math.min(w, h) / 2f / Math.max(tattoo.getWidth(), tattoo.getHeight());
        float left = (w - tattoo.getWidth() * scale) / 2, top = (h - tattoo.getHeight() * scale) / 2;
        // Both stickers sit on the same spot. Only the second, last added, draws its delete
        // corner.
        assertTrue(deleteCornerShown(second, left, top) && !deleteCornerShown(first, left, top));

        // The active one is dragged aside; a touch on the other then reaches it and activates it.
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, w / 2f, h / 2f));
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, w / 2f + 200, h / 2f));
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, w / 2f + 200, h / 2f));
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, w / 2f, h / 2f));
        assertTrue(deleteCornerShown(first, left, top) && !deleteCornerShown(second, left + 200, top));
        // A down on the active first sticker's delete corner removes it, leaving only the second
        // sticker in the layer.
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, left, top));
        assertEquals(1, layer.getChildCount());
        assertSame(second, layer.getChildAt(0));

        // Border entry 1 must end up as a bitmap drawn as the foreground of frm_main, framing
        // everything beneath it.
        a.findViewById(R.id.lay_main_border).performClick();
        clickItem(a, R.id.list_border, 1);
        FrameLayout frame = a.findViewById(R.id.frm_main);
        waitFor(() -> frame.getForeground() instanceof BitmapDrawable);
    }

    @Test
    public void textScreenReturnsPngThatEditorAddsAsSticker() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TextActivity text = Robolectric.buildActivity(TextActivity.class).setup().get();
        // The style dialog: bold, then normal again.
        TextView textView = text.findViewById(R.id.textView);
        // The dialog is reopened for each pick, and the list click passes the style as both
        // position and id. The final check shows that the second pick undoes the first.
        for (int style : new int[]{1, 0}) {
            text.findViewById(R.id.lay_main_font_style).performClick();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, style, style);
        }
        assertFalse(textView.getTypeface().isBold());
        text.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Intent result = shadowOf(text).getResultIntent();
        // A PNG file starts with one non-ASCII byte followed by the letters PNG, so bytes 1 to 3
        // are compared as text.
        byte[] head = new byte[4];
        new FileInputStream(result.getStringExtra("text_path")).read(head);
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));

        MainActivity a = editor();
        // Add text must start TextActivity for a result. Feeding back the intent that TextActivity
        // returned must put a StickerView into the sticker layer.
        a.findViewById(R.id.lay_add_text).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, result);
        ViewGroup layer = a.findViewById(R.id.lay_sticker_edit);
        assertTrue(layer.getChildAt(0) instanceof StickerView);
    }

    @Test
    public void snapTextShowsReturnedTextDragsOpensEditorOnTapAndLongPressDeletesIt() throws Exception {
        MainActivity a = editor();
        a.findViewById(R.id.lay_photo_snap_text).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        // The returned edttext_path extra carries the text itself, which the snap view must show
        // and report.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("edttext_path", "Hello"));
        DragSnapTextView snap = a.findViewById(R.id.drag_snap_txt_view);
        assertEquals(View.VISIBLE, snap.getVisibility());
        assertEquals("Hello", snap.getSnapText());
        // Lets the layout and any posted updates of the snap view run before its child is touched.
        pump();

        // The strip is the first child of the snap view. A vertical drag from y 5 to y 45 must
        // move it down by 40 px, within half a pixel.
        View strip = snap.getChildAt(0);
        float y = strip.getY();
        strip.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        strip.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 5, 45));
        strip.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 45));
        assertEquals(y + 40, strip.getY(), 0.5f);
        // A down and an up with no movement counts as a tap. It starts the edit screen with the
        // current text under edit_text.
        strip.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        strip.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        assertEquals("Hello", shadowOf(a).getNextStartedActivity().getStringExtra("edit_text"));

        // A down held for a second of looper time with no up is a long press and opens the delete
        // confirmation. Confirming must clear the child, empty the text and hide the view.
        strip.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump();
        assertEquals(0, snap.getChildCount());
        assertEquals("", snap.getSnapText());
        assertEquals(View.INVISIBLE, snap.getVisibility());
    }

    @Test
    public void saveWritesJpegThatShareScreenShowsAndApplyClosesTheEditor() throws Exception {
        MainActivity a = editor();
        a.findViewById(R.id.imagesave).performClick();
        // Saving finishes off the main thread, so the wait lasts until the share screen has been
        // started.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent share = shadowOf(a).getNextStartedActivity();
        // JPEG files start with the bytes FF D8. Joined big-endian, (0xFF << 8) | 0xD8 gives
        // 0xFFD8.
        byte[] head = new byte[2];
        new FileInputStream(share.getStringExtra("image_uri")).read(head);
        assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF));

        ShareActivity s = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        // Without the target package installed, the button only shows the install-first toast.
        // Once the package is installed, it sends ACTION_SEND_MULTIPLE aimed at that package, and
        // the first stream Uri points at the saved path.
        s.findViewById(R.id.lay_share_facebook).performClick();
        assertEquals(s.getString(R.string.msg_install_application_first), ShadowToast.getTextOfLatestToast());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        s.findViewById(R.id.lay_share_facebook).performClick();
        pump();
        Intent send = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("com.facebook.katana", send.getPackage());
        ArrayList<Uri> sent = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(share.getStringExtra("image_uri"), sent.get(0).getPath());
        // Apply ends the share screen with RESULT_OK. Passing that result back to the editor must
        // finish the editor as well.
        s.findViewById(R.id.img_applay).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
        shadowOf(a).receiveResult(share, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    /** Starts the editor on an 80 x 60 photo, red on the left half and blue on the right. */
    private MainActivity editor() throws Exception {
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        canvas.drawRect(40, 0, 80, 60, blue);
        File file = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The photo is passed by absolute path under image_uri. The method returns only after the
        // foreground holds a BitmapDrawable, so tests may read its pixels at once.
        Intent intent = new Intent(app, MainActivity.class).putExtra("image_uri", file.getAbsolutePath());
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ImageView fg = a.findViewById(R.id.img_fg);
        waitFor(() -> fg.getDrawable() instanceof BitmapDrawable);
        return a;
    }

    private static Bitmap bitmap(ImageView view) {
        // Assumes the drawable is a BitmapDrawable, so callers wait for loading first.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static boolean deleteCornerShown(View sticker, float x, float y) {
        // Renders the sticker into a fresh bitmap and samples 5 px above the given point, where
        // the delete corner must draw exact red. The point is in the sticker's own coordinates.
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        return drawn.getPixel((int) x, (int) y - 5) == Color.RED;
    }

    private static boolean isRed(int c) {
        // Thresholds rather than exact values, so pixels softened by scaling or blur still count.
        // A pixel is red when its red part is above 200 and its blue part below 60.
        return Color.red(c) > 200 && Color.blue(c) < 60;
    }

    private static boolean isBlue(int c) {
        return Color.blue(c) > 200 && Color.red(c) < 60;
    }

    private static void clickItem(Activity a, int listId, int position) throws Exception {
        // The RecyclerView creates holders only after layout, so the test waits for the holder at
        // the position before clicking its item view.
        RecyclerView list = a.findViewById(listId);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** One pointer per (x, y) pair; all events share one down time, as a gesture's do. */
    private static MotionEvent touch(int action, float... xy) {
        // For example, touch(ACTION_MOVE, 10, 10, 10, 30) gives two pointers, ids 0 and 1, at
        // (10,10) and (10,30). An odd trailing value is dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time both take the current uptime. Meta state and button state are
        // 0, x and y precision are 1, and device, edge flags, source and flags are 0.
        return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // A depth-first search in drawing order that returns the first view of the type, the root
        // included, or null when none matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void pump() {
        // Runs the main looper's tasks that fall due while its clock moves forward 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Images load on the image loader's own threads, so the main looper is run until they land. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 300 rounds of 50 ms looper time plus 10 ms real sleep, about 3 s of real
        // time. The final assert fails the test if the condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            pump();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
