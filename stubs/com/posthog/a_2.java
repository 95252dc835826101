// Stand-in for the analytics SDK's client instance (not in the served jar): only the push token it
// has registered, which this app reads.
package com.posthog;

public final class a_2 {
    private final String pushToken;

    public a_2(String pushToken) {
        this.pushToken = pushToken;
    }

    public String q() {
        return pushToken;
    }
}
