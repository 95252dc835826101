// Stand-in for the webview_flutter plugin's permission request API (an AAR not served here): only what this app calls.
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.List;

public abstract class PigeonApiPermissionRequest {
    public abstract void grant(Object pigeonInstance, List<String> resources);

    public static final class Companion {
        @SuppressWarnings("unchecked")
        public static void handleGrant(PigeonApiPermissionRequest api, Object message, BasicMessageChannel.Reply<Object> reply) {
            List<Object> args = (List<Object>) message;
            Replies.send(reply, () -> {
                api.grant(args.get(0), (List<String>) args.get(1));
                return null;
            });
        }
    }
}
