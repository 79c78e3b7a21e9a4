// Stand-in for Facebook Audience Network: InterstitialAd. With a placement id it loads (reported
// on the main looper); show() reports displayed, then dismissed, after which the ad is spent.
// Without an id the load fails.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;

public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;
    private boolean invalidated;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId == null ? "" : placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        handler.post(() -> {
            if (invalidated || adListener == null) {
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

    public boolean isAdInvalidated() {
        return invalidated;
    }

    public void show() {
        if (!loaded || invalidated) {
            return;
        }
        loaded = false;
        invalidated = true;
        final InterstitialAdListener shown = adListener;
        // Displayed and dismissed arrive together in one message with no user step, whereas the
        // library reports dismissal only when the user closes the full-screen ad.
        handler.post(() -> {
            if (shown != null) {
                shown.onInterstitialDisplayed(this);
                shown.onInterstitialDismissed(this);
            }
        });
    }

    public void destroy() {
        loaded = false;
        invalidated = true;
        adListener = null;
    }
}
