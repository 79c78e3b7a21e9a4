// Stand-in for Google Mobile Ads (play-services-ads before 20.0): AdSize, a banner size in dp
// (width -1 is the full width).
package com.google.android.gms.ads;

public class AdSize {
    /**
     * This is always 50 dp here, whereas the library's smart banner height depends on the screen
     * height.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
