// Stand-in for the webview_flutter plugin's SSL certificate distinguished name API (an AAR not served here): only what this app calls.
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.List;

public abstract class PigeonApiSslCertificateDName {
    public abstract String getCName(Object pigeonInstance);

    public static final class Companion {
        @SuppressWarnings("unchecked")
        public static void handleGetCName(PigeonApiSslCertificateDName api, Object message, BasicMessageChannel.Reply<Object> reply) {
            List<Object> args = (List<Object>) message;
            Replies.send(reply, () -> api.getCName(args.get(0)));
        }
    }
}
