/*
 * Pairs a value list with a channel reply; replyError answers the channel with the list
 * CosPigeon.wrapError builds from the given exception.
 */
package app.dispatch;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class ErrorReplyWriter {
    public final ArrayList values;
    public final BasicMessageChannel.Reply reply;

    public ErrorReplyWriter(ArrayList values, BasicMessageChannel.Reply reply) {
        this.values = values;
        this.reply = reply;
    }

    public final void replyError(Throwable exception) {
        ArrayList wrapError = CosPigeon.wrapError(exception);
        this.reply.reply(wrapError);
    }
}
