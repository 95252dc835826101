package A4;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/** A database call made over the method channel. */
public final class c_2 extends a_2 {
    public final Map<String, Object> arguments;
    public final MethodChannel.Result result;

    public c_2(Map<String, Object> arguments, MethodChannel.Result result) {
        this.arguments = arguments;
        this.result = result;
    }

    @Override
    public Object H(String key) {
        return arguments.get(key);
    }

    @Override
    public boolean M() {
        return arguments.containsKey("transactionId");
    }

    @Override
    public void a(Object value) {
        result.success(value);
    }

    @Override
    public void error(String code, String message, Object details) {
        result.error(code, message, details);
    }
}
