package futureutil;

import app.camera.CrashlyticsTaskHandler;

import com.google.common.util.concurrent.ListenableFuture;

import concurrent.FutureAdapter;

public final class PendingFutures {
    private PendingFutures() {
    }

    /** A future that whoever holds it ends through its completer. */
    public static final class PendingFuture<T> {
        public FutureAdapter.Completer completer;
        /**
         * The future is made along with the object; completer stays null until it is assigned.
         */
        public final ListenableFuture<T> future = FutureAdapter.getFuture(new CrashlyticsTaskHandler(4, this));
    }
}
