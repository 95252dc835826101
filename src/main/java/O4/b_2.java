package O4;

import io.flutter.plugin.common.MethodChannel;

/** A platform call's result, answered once its work is done. */
public final class b_2 {
    public final MethodChannel.Result c;

    public b_2(MethodChannel.Result result) {
        this.c = result;
    }
}
