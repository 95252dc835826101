/*
 * Holds a value list and a channel reply; replyError sends the list that CosPigeon.wrapError
 * builds from the throwable back through that reply.
 */
package app.dispatch;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class ErrorReplier {
    public final ArrayList values;
    public final BasicMessageChannel.Reply reply;

    public ErrorReplier(ArrayList arrayList, BasicMessageChannel.Reply reply) {
        this.values = arrayList;
        this.reply = reply;
    }

    public final void replyError(Throwable error) {
        ArrayList wrapError = CosPigeon.wrapError(error);
        this.reply.reply(wrapError);
    }
}
