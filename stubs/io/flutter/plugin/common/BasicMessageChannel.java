// Stand-in for the Flutter engine's basic message channel: send hands the message and the reply to
// the messenger.
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
    public final BinaryMessenger messenger;
    public final String name;
    public final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    @SuppressWarnings("unchecked")
    public void send(T message, Reply<T> reply) {
        // Codec ignored here; Flutter encodes with it.
        messenger.send(name, message, (Reply<Object>) reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }
}
