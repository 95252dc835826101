// Stand-in for the webview_flutter plugin's web chrome client API (an AAR not served here): only what this app calls.
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.List;

public abstract class PigeonApiWebChromeClient {
    public abstract void setSynchronousReturnValueForOnShowFileChooser(Object pigeonInstance, Boolean value);

    public static final class Companion {
        @SuppressWarnings("unchecked")
        public static void handleSetSynchronousReturnValueForOnShowFileChooser(PigeonApiWebChromeClient api, Object message, BasicMessageChannel.Reply<Object> reply) {
            List<Object> args = (List<Object>) message;
            Replies.send(reply, () -> {
                api.setSynchronousReturnValueForOnShowFileChooser(args.get(0), (Boolean) args.get(1));
                return null;
            });
        }
    }
}
