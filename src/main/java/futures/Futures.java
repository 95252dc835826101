/*
 * Small helpers over Guava futures: wrap returns a Chain that forwards every Future call to the
 * wrapped future and adds whenDone for attaching a callback, and immediate returns a future that
 * is already complete.
 */
package futures;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class Futures {
    private Futures() {
    }

    public static <V> Chain<V> wrap(ListenableFuture<V> future) {
        return new Chain<>(future);
    }

    public static <V> ListenableFuture<V> immediate(V value) {
        return com.google.common.util.concurrent.Futures.immediateFuture(value);
    }

    /** A future that hands its outcome on. */
    public static final class Chain<V> extends ForwardingListenableFuture.SimpleForwardingListenableFuture<V> {
        Chain(ListenableFuture<V> future) {
            super(future);
        }

        /** Gives the outcome to callback on executor once the future is done. */
        public void whenDone(FutureCallback<? super V> callback, Executor executor) {
            // Passing this registers the callback on the Chain, which forwards listener calls to
            // the wrapped future; the callback's onSuccess or onFailure runs on the executor.
            com.google.common.util.concurrent.Futures.addCallback(this, callback, executor);
        }
    }
}
