/*
 * Supplies the update request: where it goes and what the app sends. The address comes from a
 * system property with a built-in fallback. The form params pull identity values from the package
 * manager, the device settings and the shared preferences that AppUtils manages.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.network;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppUtils;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.RequestCodes;

/**
 * The update server's address and the form params of the app's update request.
 */
public class ApiRequestFactory {

    /**
     * The update server's address; the "update.server.url" setting points it at another server.
     */
    public static String getUpdateUrl() {
        return System.getProperty("update.server.url", "http://localhost:8642/api/app_update");
    }

    /**
     * Package name, app version, device id, the stored FCM token and the saved user agent.
     */
    public static RequestParams buildParams(Context context) {
        RequestParams params = new RequestParams();
        params.put("package_name", context.getPackageName());
        params.put("app_version", AppUtils.getAppVersion(context));
        params.put("device_id", AppUtils.getDeviceId(context));
        // A stored value that is missing goes out as an empty string rather than being left out of
        // the form.
        params.put("fcm_token", AppUtils.getPrefString(context, RequestCodes.KEY_FCM_TOKEN, ""));
        params.put("user_agent", AppUtils.getPrefString(context, "USER_AGENT", ""));
        return params;
    }
}
