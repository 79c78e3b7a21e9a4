/*
 * Saves two images through AppUtils.saveImage and opens MyGallaryActivity. The test checks that
 * its GridView orders the files by modification time, newest first. A tap must start ShareActivity
 * with the tapped path under image_uri. A confirmed long press must delete the file and drop it
 * from the adapter.
 */
package com.alnerel.appdesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** My work lists the saved images, opens one for sharing and deletes one. */
@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {

    @Test
    public void gridListsSavedImagesNewestFirstTapSharesLongPressDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        // Saved as the editor saves them; "b" is saved first but is the newer one.
        File newer = new File(AppUtils.saveImage(app, bitmap, "Tattoo on MyPic_b", 100, "jpg"));
        File older = new File(AppUtils.saveImage(app, bitmap, "Tattoo on MyPic_a", 100, "jpg"));
        // 2_000_000_000_000 ms is later than 1_000_000_000_000 ms, so the order comes from these
        // times and not from the file names or the order of saving.
        newer.setLastModified(2_000_000_000_000L);
        older.setLastModified(1_000_000_000_000L);

        MyGallaryActivity activity = Robolectric.buildActivity(MyGallaryActivity.class).setup().get();
        // Lets work posted to the main looper during startup finish before the adapter is counted.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer.getAbsolutePath(), grid.getAdapter().getItem(0));
        assertEquals(older.getAbsolutePath(), grid.getAdapter().getItem(1));

        // Position 1 is the older image, so its path must reach the share screen.
        grid.performItemClick(null, 1, 1);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), share.getStringExtra("image_uri"));

        // The long-click listener is called directly for position 0, the newer file. The confirm
        // dialog's positive button deletes that file, and the adapter shrinks to the single older
        // entry.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(newer.exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(older.getAbsolutePath(), grid.getAdapter().getItem(0));
    }
}
