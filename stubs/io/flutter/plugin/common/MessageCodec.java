// Stand-in for the Flutter engine's message codec type: with messages crossing as objects, a codec
// only names the encoding a channel uses.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
