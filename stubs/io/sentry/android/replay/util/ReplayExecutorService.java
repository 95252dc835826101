// Stand-in for Sentry's replay executor (an AAR whose dependencies are not served here): what it runs
// for each task on its executor, with the task's failure logged rather than thrown.
package io.sentry.android.replay.util;

import android.util.Log;

import java.util.concurrent.Executor;

public final class ReplayExecutorService {
    public final Executor executor;

    public ReplayExecutorService(Executor executor) {
        this.executor = executor;
    }

    /** The body the service's executor runs for a task. */
    public static void runTask(Runnable task, ReplayExecutorService service) {
        try {
            task.run();
        } catch (Throwable e) {
            Log.e("ReplayExecutor", "Failed to execute task on " + service.executor, e);
        }
    }
}
