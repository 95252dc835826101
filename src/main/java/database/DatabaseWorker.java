package database;

import app.dispatch.DispatchTask;

import java.util.concurrent.Executor;

/** A worker of the pool: it runs one task at a time (lastTask, the last) on its executor. */
public final class DatabaseWorker {
    public final DatabaseWorkerPool pool;
    public final Executor executor;
    public DatabaseTask lastTask;

    public DatabaseWorker(DatabaseWorkerPool pool, Executor executor) {
        this.pool = pool;
        this.executor = executor;
    }

    /** Runs the task, then tells the pool it is idle. */
    public void post(DatabaseTask task) {
        // Set before the work is queued, so it names the running task or the last one run.
        lastTask = task;
        executor.execute(() -> {
            task.work.run();
            // Runs after the work on the same thread, so the pool hears of this worker only once
            // the task has finished.
            new DispatchTask(pool, -1, this).run();
        });
    }
}
