// Stand-in for the Sentry Flutter plugin (an AAR not served here): only what this app calls.
package io.sentry.flutter;

import io.sentry.Integration;

public final class SentryFlutterPlugin {

    public static final class Companion {
        /** The integration's name, as the native SDK reports it to Dart. */
        public static String integrationName(Integration integration) {
            return integration.getClass().getSimpleName();
        }
    }
}
