// Stand-in for the webview_flutter plugin's SSL error API (an AAR not served here): only what this app calls.
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.List;

public abstract class PigeonApiSslError {
    public abstract String url(Object pigeonInstance);

    public static final class Companion {
        @SuppressWarnings("unchecked")
        public static void handleUrl(PigeonApiSslError api, Object message, BasicMessageChannel.Reply<Object> reply) {
            List<Object> args = (List<Object>) message;
            Replies.send(reply, () -> api.url(args.get(0)));
        }
    }
}
