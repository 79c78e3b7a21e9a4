// Stand-in for Facebook Audience Network: CacheFlag, what a load prefetches.
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
