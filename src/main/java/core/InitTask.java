/*
 * Runnable that finishes camera start-up. When run, it stores the given context's application
 * context in the setup, logs the milliseconds since startMillis, and completes the completer with
 * null. If a RuntimeException is thrown on the way, the completer fails instead with an
 * IllegalStateException that wraps it.
 */
package core;

import android.content.Context;
import android.os.SystemClock;

import concurrent.FutureAdapter;

import java.util.concurrent.Executor;

/** Kind 1: camera start-up, begun at startMillis of elapsed realtime; it ends the completer. */
public final class InitTask implements Runnable {
    public final int kind;
    public final long startMillis;
    public final CameraSetup setup;
    public final Context context;
    public final FutureAdapter.Completer completer;
    public final Executor executor;

    public InitTask(int kind, long startMillis, CameraSetup setup, Context context, FutureAdapter.Completer completer, Executor executor) {
        this.kind = kind;
        this.startMillis = startMillis;
        this.setup = setup;
        this.context = context;
        this.completer = completer;
        this.executor = executor;
    }

    @Override
    public void run() {
        try {
            setup.appContext = context.getApplicationContext();
            // The time is measured on the elapsed-realtime clock, the same clock startMillis is
            // taken from; for example, a start of 1000 and a current time of 1250 log 250 ms.
            Logger.debug("CameraX", "CameraX initialized in " + (SystemClock.elapsedRealtime() - startMillis) + " ms");
            completer.set(null);
        } catch (RuntimeException e) {
            completer.setException(new IllegalStateException("CameraX initialization failed", e));
        }
    }
}
