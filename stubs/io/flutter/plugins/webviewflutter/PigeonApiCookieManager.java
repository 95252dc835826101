// Stand-in for the webview_flutter plugin's cookie manager API (an AAR not served here): only what this app calls.
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.List;

public abstract class PigeonApiCookieManager {
    public abstract void setCookie(Object pigeonInstance, String url, String value);

    public static final class Companion {
        @SuppressWarnings("unchecked")
        public static void handleSetCookie(PigeonApiCookieManager api, Object message, BasicMessageChannel.Reply<Object> reply) {
            List<Object> args = (List<Object>) message;
            Replies.send(reply, () -> {
                api.setCookie(args.get(0), (String) args.get(1), (String) args.get(2));
                return null;
            });
        }
    }
}
