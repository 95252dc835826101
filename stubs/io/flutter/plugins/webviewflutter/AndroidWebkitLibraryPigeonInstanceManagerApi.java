// Stand-in for the webview_flutter plugin's instance manager API (an AAR not served here): only what this app calls.
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.List;

public final class AndroidWebkitLibraryPigeonInstanceManagerApi {

    public static final class Companion {
        @SuppressWarnings("unchecked")
        public static void handleRemove(AndroidWebkitLibraryPigeonInstanceManager manager, Object message,
                BasicMessageChannel.Reply<Object> reply) {
            List<Object> args = (List<Object>) message;
            Replies.send(reply, () -> {
                manager.remove((Long) args.get(0));
                return null;
            });
        }
    }
}
