// Stand-in for Facebook Audience Network: AdView, a banner that fills with a blank placeholder
// view of its height when it has a placement id, and reports the load (or, without an id, the
// error) to its listener on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId == null ? "" : placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        // The load never reaches a network and always succeeds for a non-empty id, whereas the
        // library's banner fetches from its ad service and can fail for no fill or network errors.
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            if (placementId.length() == 0) {
                if (adListener != null) {
                    adListener.onError(this, AdError.noPlacementId());
                }
                return;
            }
            View placeholder = new View(getContext());
            placeholder.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(placeholder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (adSize.height * getResources().getDisplayMetrics().density)));
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
