// Stand-in for Sentry's replay executor (an AAR whose dependencies are not served here): it runs
// tasks on its executor, and a task's failure is logged rather than thrown.
package io.sentry.android.replay.util;

import android.util.Log;

import java.util.concurrent.Executor;

public final class ReplayExecutorService {
    public final Executor executor;

    public ReplayExecutorService(Executor executor) {
        this.executor = executor;
    }

    /** Runs the task, on the service's executor, catching its failure. */
    public static void a(Runnable task, ReplayExecutorService service) {
        try {
            task.run();
        } catch (Throwable e) {
            Log.e("ReplayExecutor", "Failed to execute task on " + service.executor, e);
        }
    }
}
