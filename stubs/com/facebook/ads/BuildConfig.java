// Stand-in for Facebook Audience Network: BuildConfig of the SDK, a release build.
package com.facebook.ads;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
