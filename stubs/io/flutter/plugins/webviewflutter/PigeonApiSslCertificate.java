// Stand-in for the webview_flutter plugin's SSL certificate API (an AAR not served here): only what this app calls.
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.List;

public abstract class PigeonApiSslCertificate {
    public abstract Object getX509Certificate(Object pigeonInstance);

    public static final class Companion {
        @SuppressWarnings("unchecked")
        public static void handleGetX509Certificate(PigeonApiSslCertificate api, Object message, BasicMessageChannel.Reply<Object> reply) {
            List<Object> args = (List<Object>) message;
            Replies.send(reply, () -> api.getX509Certificate(args.get(0)));
        }
    }
}
