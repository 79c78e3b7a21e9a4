// Stand-in for Facebook Audience Network: AudienceNetworkAds. The stand-in runs no ads process of
// its own and needs no set-up.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static boolean isInAdsProcess(Context context) {
        return false;
    }

    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "initialize (stand-in, no ad service)");
    }
}
