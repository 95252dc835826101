package scheduling;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

/** Runs its tasks one at a time, in the order they came, on the executor it wraps. */
public final class SerialExecutor implements Executor {
    private final Executor sequential;

    public SerialExecutor(Executor executor) {
        // Guava's sequential executor runs one task at a time on the wrapped executor, even when
        // that executor has many threads.
        this.sequential = MoreExecutors.newSequentialExecutor(executor);
    }

    @Override
    public void execute(Runnable task) {
        sequential.execute(task);
    }
}
