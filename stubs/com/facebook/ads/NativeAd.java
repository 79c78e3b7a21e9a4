// Stand-in for Facebook Audience Network: NativeAd; the code only releases it.
package com.facebook.ads;

public class NativeAd implements Ad {
    public void destroy() {
    }
}
