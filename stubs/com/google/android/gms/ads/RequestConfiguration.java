// Stand-in for Google Mobile Ads (play-services-ads before 20.0): RequestConfiguration, the global
// request settings (only the content rating).
package com.google.android.gms.ads;

/**
 * Holds only the content rating, with no getter, unlike the SDK's fuller class.
 */
public class RequestConfiguration {
    public static final String MAX_AD_CONTENT_RATING_T = "T";

    private final String maxAdContentRating;

    RequestConfiguration(String maxAdContentRating) {
        this.maxAdContentRating = maxAdContentRating;
    }

    public Builder toBuilder() {
        return new Builder().setMaxAdContentRating(maxAdContentRating);
    }

    public static class Builder {
        private String maxAdContentRating = "";

        public Builder setMaxAdContentRating(String rating) {
            this.maxAdContentRating = rating;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(maxAdContentRating);
        }
    }
}
