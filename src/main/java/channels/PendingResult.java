package channels;

import io.flutter.plugin.common.MethodChannel;

/** A platform call's result, answered once its work is done. */
public final class PendingResult {
    public final MethodChannel.Result result;

    /**
     * Holds the result until the work is done; answer it only once.
     */
    public PendingResult(MethodChannel.Result result) {
        this.result = result;
    }
}
