/*
 * Hands the context to AudienceNetworkAds.initialize, which has to run before the SDK's ads load.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.startup;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * What the application starts first: the Audience Network SDK.
 */
public class AppInitializer {

    public static void init(Context context) {
        AudienceNetworkAds.initialize(context);
    }
}
