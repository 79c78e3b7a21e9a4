// Stand-in for Firebase Instance ID: InstanceIdResult, the install's token.
package com.google.firebase.iid;

/**
 * This class has no getId(), which the real result offers beside getToken().
 */
public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
