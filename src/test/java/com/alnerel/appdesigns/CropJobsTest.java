package com.alnerel.appdesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.isseiaoki.simplecropview.CropImageView;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.RequestCodes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** Camera, gallery pick and crop, driven through the home and crop screens. */
@RunWith(RobolectricTestRunner.class)
public class CropJobsTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots in a static cache, but each test gets new app folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Nothing listens on port 1: the home screen's fetch fails at once.
        System.setProperty("update.server.url", "http://localhost:1/api/app_update");
    }

    @After
    public void tearDown() {
        System.clearProperty("update.server.url");
    }

    @Test
    public void squareModeWritesCentredSquarePng() throws Exception {
        Bitmap out = cropWidePictureAfter(R.id.lay_crop_square);
        assertEquals(60, out.getWidth());
        assertEquals(60, out.getHeight());
        // Centred: the left half of the square is red, the right half blue.
        assertEquals(Color.RED, out.getPixel(5, 30));
        assertEquals(Color.BLUE, out.getPixel(55, 30));
    }

    @Test
    public void rotationTurnsWideImageTallAndFreeModeKeepsAllOfIt() throws Exception {
        Bitmap out = cropWidePictureAfter(R.id.lay_rotate_clockwise);
        assertEquals(60, out.getWidth());
        assertEquals(120, out.getHeight());
        // Rotate Right turns clockwise: the red left edge is now on top.
        assertEquals(Color.RED, out.getPixel(30, 5));
        assertEquals(Color.BLUE, out.getPixel(30, 115));
    }

    @Test
    public void doneWithoutStoragePermissionOnlyAsksForIt() throws Exception {
        CropActivity crop = openCrop(TestSupport.writePng(new File(app.getFilesDir(), "wide.png"), 120, 60).getAbsolutePath());
        crop.findViewById(R.id.img_crop_done).performClick();
        assertEquals(RequestCodes.STORAGE_PERMISSION, shadowOf(crop).getLastRequestedPermission().requestCode);
        TestSupport.waitUntil(() -> false, 300);
        assertTrue(!crop.isFinishing() && shadowOf(crop).getResultIntent() == null);
    }

    @Test
    public void cameraAsksForStorageThenItsPictureIsCroppedAndOpensEditor() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        home.findViewById(R.id.lay_camera).performClick();
        // Only the permission prompt opens, no camera yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(RequestCodes.REQUEST_PERMISSION_CAMERA, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(STORAGE);
        home.onRequestPermissionsResult(RequestCodes.REQUEST_PERMISSION_CAMERA, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", home.tempImageFile), target);
        // The camera app writes the picture into the file behind that Uri.
        try (OutputStream out = new FileOutputStream(home.tempImageFile)) {
            picture(90, 40).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        cropAndOpenEditor(home, 90, 40);
    }

    @Test
    public void cameraThatWritesNothingButReturnsADataUriCropsThatPicture() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        home.findViewById(R.id.lay_camera).performClick();
        returnContentPicture(home, shadowOf(home).getNextStartedActivity(), 50, 20);
        cropRequest(home, 50, 20);
    }

    @Test
    public void galleryPickIsResolvedToAPathThenCroppedAndOpensEditor() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        home.findViewById(R.id.lay_gallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        returnContentPicture(home, pick, 70, 30);
        cropAndOpenEditor(home, 70, 30);
    }

    /** Answers the request with a content Uri that has no file path behind it, only a picture's bytes. */
    private void returnContentPicture(SplashActivity home, Intent request, int width, int height) throws Exception {
        File picked = TestSupport.writePng(new File(app.getCacheDir(), "picked.png"), width, height);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The home screen's crop request holds a readable copy of the picture. */
    private Intent cropRequest(SplashActivity home, int width, int height) {
        Intent cropIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), cropIntent.getComponent().getClassName());
        Bitmap source = BitmapFactory.decodeFile(cropIntent.getStringExtra("image_uri"));
        assertEquals(width, source.getWidth());
        assertEquals(height, source.getHeight());
        return cropIntent;
    }

    /** The crop request's result opens the editor. */
    private void cropAndOpenEditor(SplashActivity home, int width, int height) throws Exception {
        Intent cropIntent = cropRequest(home, width, height);
        CropActivity crop = openCrop(cropIntent.getStringExtra("image_uri"));
        String cropped = finishCrop(crop);
        shadowOf(home).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(cropped, editor.getStringExtra("image_uri"));
    }

    /** With storage granted, crops a 120 x 60 picture (red left half, blue right) after one tap. */
    private Bitmap cropWidePictureAfter(int buttonId) throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        CropActivity crop = openCrop(TestSupport.writePng(new File(app.getFilesDir(), "wide.png"), 120, 60).getAbsolutePath());
        crop.findViewById(buttonId).performClick();
        return BitmapFactory.decodeFile(finishCrop(crop));
    }

    private CropActivity openCrop(String path) {
        Intent intent = new Intent(app, CropActivity.class).putExtra("image_uri", path);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        CropImageView view = crop.findViewById(R.id.cropImageView);
        assertTrue(TestSupport.waitUntil(() -> view.getDrawable() != null, 5000));
        return crop;
    }

    /** Taps done and returns the "cropp_path" that the crop screen finishes with. */
    private String finishCrop(CropActivity crop) {
        crop.findViewById(R.id.img_crop_done).performClick();
        assertTrue(TestSupport.waitUntil(crop::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("cropp_path");
        assertTrue(new File(path).getName().matches("cropped_\\d+\\.png"));
        // The picture's media entry is rescanned, not deleted (deleting it deletes the file).
        assertTrue(shadowOf(app.getContentResolver()).getDeletedUris().isEmpty());
        return path;
    }

    private static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        return bitmap;
    }
}
