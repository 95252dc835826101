package channels;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

/** Sends events to the Dart side over its channel. */
public final class EventSender {
    public final BasicMessageChannel<Object> channel;

    public EventSender(BasicMessageChannel<Object> channel) {
        this.channel = channel;
    }

    public void send(Map arguments) {
        // No reply handler, so any answer from the Dart side is ignored.
        channel.send(arguments, null);
    }
}
