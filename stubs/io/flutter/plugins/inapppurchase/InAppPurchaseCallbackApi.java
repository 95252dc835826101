// Stand-in for the in_app_purchase plugin's generated callback API (an AAR not served here): only what this app calls.
package io.flutter.plugins.inapppurchase;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class InAppPurchaseCallbackApi {

    public static final class FlutterError extends RuntimeException {
        public final String code;
        public final Object details;

        public FlutterError(String code, String message, Object details) {
            super(message);
            this.code = code;
            this.details = details;
        }
    }

    /** Handles the Dart side's reply to a callback message sent on channelName. */
    public static void handleReply(Function1<Object, Unit> callback, String channelName, Object reply) {
        if (reply instanceof List) {
            List<?> list = (List<?>) reply;
            if (list.size() > 1) {
                callback.invoke(new FlutterError((String) list.get(0), (String) list.get(1), list.get(2)));
            } else {
                callback.invoke(Unit.INSTANCE);
            }
        } else {
            callback.invoke(new FlutterError("channel-error",
                    "Unable to establish connection on channel: '" + channelName + "'.", ""));
        }
    }
}
