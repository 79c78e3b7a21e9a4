// Stand-in for Facebook Audience Network: AdSettings; the stand-in keeps no test devices.
package com.facebook.ads;

public class AdSettings {
    public static void clearTestDevices() {
    }
}
