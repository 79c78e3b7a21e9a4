// Stand-in for Facebook Audience Network: Ad, the common type of the ads that callbacks name.
package com.facebook.ads;

public interface Ad {
}
