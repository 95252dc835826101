// Stand-in for the webview_flutter plugin's reply wrapping (an AAR not served here): only what this app calls.
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

final class Replies {
    /** Replies with the call's result in a one-element list, or with the error it threw. */
    static void send(BasicMessageChannel.Reply<Object> reply, Callable<Object> call) {
        try {
            reply.reply(Collections.singletonList(call.call()));
        } catch (Exception e) {
            reply.reply(Arrays.asList(e.getClass().getSimpleName(), e.toString(), null));
        }
    }
}
