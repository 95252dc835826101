package L4;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

/** Sends events to the Dart side over its channel. */
public final class d_2 {
    public final BasicMessageChannel<Object> channel;

    public d_2(BasicMessageChannel<Object> channel) {
        this.channel = channel;
    }

    public void e(Map arguments) {
        channel.send(arguments, null);
    }
}
