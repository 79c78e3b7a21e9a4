// Stand-in for Google Mobile Ads (play-services-ads before 20.0): RewardedVideoAd. With an ad-unit
// id it loads (reported on the main looper); show() reports opened, started, completed, the reward
// (one "reward"), then closed. Without an id the load fails.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    /**
     * The id is ignored here; the real ad keeps it for server-side reward verification.
     */
    public void setUserId(String userId) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Any non-empty id loads without a network request; the AdRequest is ignored.
     */
    public void loadAd(String adUnitId, AdRequest adRequest) {
        handler.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.length() == 0) {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } else {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final RewardedVideoAdListener shown = listener;
        handler.post(() -> {
            if (shown == null) {
                return;
            }
            shown.onRewardedVideoAdOpened();
            shown.onRewardedVideoStarted();
            shown.onRewardedVideoCompleted();
            // The reward is fixed here, whereas the real one comes from the ad unit's settings.
            shown.onRewarded(new RewardItem() {
                @Override
                public String getType() {
                    return "reward";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            });
            shown.onRewardedVideoAdClosed();
        });
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
