// Stand-in for the Flutter engine's messenger: it carries a message to the Dart side of a channel,
// which answers through the reply. Messages cross as objects; the engine's byte encoding is left out.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void send(String channel, Object message, BasicMessageChannel.Reply<Object> reply);
}
