// Stand-in for Google Mobile Ads (play-services-ads before 20.0): AdRequest, a plain request that
// only carries the content rating. No ad service is reached.
package com.google.android.gms.ads;

public class AdRequest {
    /** An empty ad-unit id is reported with this code. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final String maxAdContentRating;

    private AdRequest(String maxAdContentRating) {
        this.maxAdContentRating = maxAdContentRating;
    }

    public static class Builder {
        private String maxAdContentRating = "";

        public Builder setMaxAdContentRating(String rating) {
            this.maxAdContentRating = rating;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(maxAdContentRating);
        }
    }
}
