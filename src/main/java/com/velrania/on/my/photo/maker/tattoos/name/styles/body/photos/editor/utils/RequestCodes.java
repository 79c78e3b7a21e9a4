package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils;

/**
 * Request codes and preference keys; distinct from the literal codes the activities use
 * (108, 191, 222, 292, 393, 444, 555, 666, 9824).
 */
public class RequestCodes {

    public static final int REQUEST_PERMISSION_MY_WORK = 101;
    public static final int REQUEST_PERMISSION_GALLERY = 102;
    public static final int REQUEST_PERMISSION_CAMERA = 103;
    public static final int REQUEST_PERMISSION_EDIT = 104;
    public static final int REQUEST_MY_GALLERY = 105;
    // One storage-permission request under two names.
    public static final int STORAGE_PERMISSION = 106;
    public static final int PERMISSION_STORAGE = STORAGE_PERMISSION;
    public static final int SHARE_REQUEST_CODE = 107;
    public static final int APP_SETTINGS = 109;

    // Preference key prefix; the app version is appended.
    public static final String KEY_VERSION_FIRST_RUN = "version_first_run_";
    public static final String KEY_FCM_TOKEN = "fcm_token";
}
