// Stand-in for the analytics SDK's client instance (not in the served jar): only the push token it
// has registered, which this app reads.
package com.posthog;

public final class PushClient {
    private final String pushToken;

    public PushClient(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getPushToken() {
        return pushToken;
    }
}
