// Stand-in for the webview_flutter plugin's HTTP auth handler API (an AAR not served here): only what this app calls.
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.List;

public abstract class PigeonApiHttpAuthHandler {
    public abstract void proceed(Object pigeonInstance, String username, String password);

    public static final class Companion {
        @SuppressWarnings("unchecked")
        public static void handleProceed(PigeonApiHttpAuthHandler api, Object message, BasicMessageChannel.Reply<Object> reply) {
            List<Object> args = (List<Object>) message;
            Replies.send(reply, () -> {
                api.proceed(args.get(0), (String) args.get(1), (String) args.get(2));
                return null;
            });
        }
    }
}
