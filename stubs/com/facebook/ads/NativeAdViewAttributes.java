// Stand-in for Facebook Audience Network: NativeAdViewAttributes; of the colours only the
// background shows on the stand-in's placeholder.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;

public class NativeAdViewAttributes {
    int backgroundColor = Color.LTGRAY;

    public NativeAdViewAttributes(Context context) {
    }

    public NativeAdViewAttributes setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /**
     * The text and button colours are dropped here, whereas the library applies them to the
     * rendered ad.
     */
    public NativeAdViewAttributes setTitleTextColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setDescriptionTextColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonBorderColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonTextColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonColor(int color) {
        return this;
    }
}
