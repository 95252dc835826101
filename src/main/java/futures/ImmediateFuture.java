package futures;

import com.google.common.util.concurrent.AbstractFuture;

/** A future that is done when it is made. */
public final class ImmediateFuture {
    private ImmediateFuture() {
    }

    public static final class Failure<V> extends AbstractFuture<V> {
        public Failure(Throwable cause) {
            // Fails on construction, so get throws an ExecutionException that wraps the cause.
            setException(cause);
        }
    }
}
