// Stand-in for Facebook Audience Network: NativeBannerAd. With a placement id it loads (reported
// on the main looper) and NativeBannerAdView renders it as a placeholder; without an id the load
// fails.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeBannerAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private NativeAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public NativeBannerAd(Context context, String placementId) {
        this.placementId = placementId == null ? "" : placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (destroyed || adListener == null) {
                return;
            }
            if (placementId.length() == 0) {
                adListener.onError(this, AdError.noPlacementId());
            } else {
                loaded = true;
                adListener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * This does nothing here, whereas the library's unregisterView stops the registered views from
     * handling the ad's clicks.
     */
    public void unregisterView() {
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        adListener = null;
    }
}
