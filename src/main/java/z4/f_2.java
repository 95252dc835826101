package z4;

import app.dispatch.DispatchTask;

import java.util.concurrent.Executor;

/** A worker of the pool: it runs one task at a time (f, the last) on its executor. */
public final class f_2 {
    public final h_2 pool;
    public final Executor executor;
    public e_2 f;

    public f_2(h_2 pool, Executor executor) {
        this.pool = pool;
        this.executor = executor;
    }

    /** Runs the task, then tells the pool it is idle. */
    public void post(e_2 task) {
        f = task;
        executor.execute(() -> {
            task.a.run();
            new DispatchTask(pool, -1, this).run();
        });
    }
}
