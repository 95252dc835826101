/*
 * Adapts a Flutter method channel call to DatabaseCall: arguments are read from the call's
 * argument map, and answers go to the channel's Result.
 */
package database;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/** A database call made over the method channel. */
public final class MethodChannelCall extends DatabaseCall {
    public final Map<String, Object> arguments;
    public final MethodChannel.Result result;

    public MethodChannelCall(Map<String, Object> arguments, MethodChannel.Result result) {
        this.arguments = arguments;
        this.result = result;
    }

    @Override
    public Object argument(String key) {
        return arguments.get(key);
    }

    @Override
    public boolean hasTransactionId() {
        // This uses containsKey rather than a null check, so a transactionId key mapped to null
        // still counts as present.
        return arguments.containsKey("transactionId");
    }

    @Override
    public void success(Object value) {
        result.success(value);
    }

    @Override
    public void error(String code, String message, Object details) {
        result.error(code, message, details);
    }
}
