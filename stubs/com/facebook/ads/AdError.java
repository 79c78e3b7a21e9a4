// Stand-in for Facebook Audience Network: AdError, a code and a message.
package com.facebook.ads;

public class AdError {
    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** What a request without a placement id reports. */
    static AdError noPlacementId() {
        return new AdError(1001, "No placement id");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
