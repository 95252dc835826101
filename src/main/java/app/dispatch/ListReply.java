package app.dispatch;

import channels.ReplyFuture;

import java.util.List;

/**
 * Kind 0: ends the future (target) with the Dart side's answer to a COS call: an error for a list
 * of its code, message and details, a channel error for no list, else the list's one value.
 */
public final class ListReply {
    public final int kind;
    public final Object target;

    public ListReply(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void reply(List list) {
        ReplyFuture future = (ReplyFuture) target;
        // A null reply is reported as a failed connection on the credentials channel.
        if (list == null) {
            future.completeExceptionally(new CosPigeon.FlutterError("channel-error",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.FlutterCosApi.fetchSessionCredentials'.", ""));
        } else if (list.size() > 1) {
            // More than one element is an error of code, message and details. A single element is
            // the value.
            future.completeExceptionally(new CosPigeon.FlutterError((String) list.get(0), (String) list.get(1), list.get(2)));
        } else {
            future.complete(list.get(0));
        }
    }
}
