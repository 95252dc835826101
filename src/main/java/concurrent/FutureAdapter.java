package concurrent;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.Executor;

/** Turns a callback into a future: the resolver gets the completer that ends it. */
public final class FutureAdapter {
    private FutureAdapter() {
    }

    /** Receives the completer of a new future; what it returns labels the future. */
    public interface Resolver {
        Object attachCompleter(Completer completer);
    }

    /** A future that an adapter's completer ends. */
    public interface AdapterFuture<T> extends ListenableFuture<T> {
    }

    public static <T> SafeFuture<T> getFuture(Resolver resolver) {
        SafeFuture<T> future = new SafeFuture<>();
        // A RuntimeException from the resolver fails the future instead of reaching the caller. An
        // Error still propagates.
        try {
            // The resolver's return value only labels the future in toString().
            future.tag = resolver.attachCompleter(new Completer<>(future));
        } catch (RuntimeException e) {
            future.delegate.setException(e);
        }
        return future;
    }

    /** Ends its future once, with a value or a failure. */
    public static final class Completer<T> {
        private final SafeFuture<T> future;

        Completer(SafeFuture<T> future) {
            this.future = future;
        }

        public boolean set(T value) {
            // Returns false if the future already ended, so only the first outcome counts.
            return future.delegate.set(value);
        }

        public boolean setException(Throwable failure) {
            return future.delegate.setException(failure);
        }

        /** Runs listener on executor when the future is cancelled. */
        public void addCancellationListener(Runnable listener, Executor executor) {
            // Runs after the future ends in any way, but only a cancellation calls listener.
            future.delegate.addListener(() -> {
                if (future.delegate.isCancelled()) {
                    listener.run();
                }
            }, executor);
        }
    }

    public static final class SafeFuture<T> extends ForwardingListenableFuture<T> implements AdapterFuture<T> {
        /**
         * Completers write to delegate, and callers see it through this forwarding future.
         */
        public final SettableFuture<T> delegate = SettableFuture.create();
        Object tag;

        @Override
        protected ListenableFuture<T> delegate() {
            return delegate;
        }

        @Override
        public String toString() {
            // Example: "FutureAdapter.SafeFuture[addCaptureRequestOptions]". Until the resolver
            // returns, the tag reads null.
            return "FutureAdapter.SafeFuture[" + tag + "]";
        }
    }
}
