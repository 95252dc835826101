// Stand-in for the firebase_core plugin's generated host API (an AAR not served here): only what this app calls.
package io.flutter.plugins.firebase.core;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class GeneratedAndroidFirebaseCore {

    public interface FirebaseAppHostApi {
        Boolean setAutomaticDataCollectionEnabled(String appName, Boolean enabled);

        @SuppressWarnings("unchecked")
        static void handleSetAutomaticDataCollectionEnabled(FirebaseAppHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            List<Object> args = (List<Object>) message;
            try {
                reply.reply(Collections.singletonList(
                        api.setAutomaticDataCollectionEnabled((String) args.get(0), (Boolean) args.get(1))));
            } catch (Exception e) {
                // On failure this stub replies with class name, message and null, while Pigeon's
                // generated code replies with the exception text, class name and a stack trace.
                reply.reply(Arrays.asList(e.getClass().getSimpleName(), e.toString(), null));
            }
        }
    }
}
