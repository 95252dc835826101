/*
 * Tracks a surface's lifetime with two futures built through FutureAdapter: closeFuture, made
 * through a CrashlyticsTaskHandler, and terminationFuture, whose completer is stored under lock.
 * close completes closeFuture and, when useCount is zero, terminationFuture too. Static counters
 * of active and total surfaces are incremented at construction and logged. A listener holding the
 * construction stack trace runs when terminationFuture completes.
 */
package impl;

import android.util.Log;

import app.camera.CrashlyticsTaskHandler;
import app.camera.DispatchTask;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import concurrent.FutureAdapter;

import core.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/** A surface the camera draws to once it is ready; it terminates when closed. */
public class DeferrableSurface {
    /** Surfaces not yet terminated, and all made. */
    public static final AtomicInteger activeCount = new AtomicInteger();
    public static final AtomicInteger totalCount = new AtomicInteger();

    public final Object lock = new Object();
    public boolean closed;
    public int useCount;
    public FutureAdapter.Completer closeCompleter;
    private FutureAdapter.Completer terminationCompleter;
    public final ListenableFuture<Void> closeFuture;
    public final ListenableFuture<Void> terminationFuture;

    public DeferrableSurface() {
        terminationFuture = FutureAdapter.getFuture(completer -> {
            synchronized (lock) {
                // This is stored under lock when FutureAdapter runs the resolver, and close reads
                // it under the same lock.
                terminationCompleter = completer;
            }
            return "DeferrableSurface-termination(" + this + ")";
        });
        closeFuture = FutureAdapter.getFuture(new CrashlyticsTaskHandler(3, this));
        logCounts(activeCount.incrementAndGet(), totalCount.incrementAndGet(), "Surface created");
        // The stack trace is captured now, at creation, and the listener that receives it runs on
        // whatever thread completes termination.
        terminationFuture.addListener(new DispatchTask(this, 4, Log.getStackTraceString(new Exception())),
                MoreExecutors.directExecutor());
    }

    /** Closes the surface; unused, it terminates at once. */
    public void close() {
        synchronized (lock) {
            // The closed flag makes a second close a no-op, so neither completer is set twice by
            // close.
            if (!closed) {
                closed = true;
                closeCompleter.set(null);
                // A surface still in use, with useCount above zero, is only closed here and does
                // not terminate in this call.
                if (useCount == 0) {
                    terminationCompleter.set(null);
                }
            }
        }
    }

    public void logCounts(int active, int total, String message) {
        // The active count is printed as used_surfaces; for example, after the first surface is
        // created this logs total_surfaces=1, used_surfaces=1.
        Logger.debug("DeferrableSurface", message + "[total_surfaces=" + total + ", used_surfaces=" + active + "](" + this + ")");
    }

    /** The surface was closed before it could be used. */
    public static final class ClosedException extends Exception {
        public final DeferrableSurface surface;

        public ClosedException(String message, DeferrableSurface surface) {
            super(message);
            this.surface = surface;
        }
    }
}
