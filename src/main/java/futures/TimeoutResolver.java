/*
 * Resolver for a FutureAdapter future. attachCompleter links the given completer to the input
 * future's outcome through a CompletionTask. It also schedules a DispatchTask on the scheduler,
 * holding the completer and the input, to run after timeoutMillis.
 */
package futures;

import app.camera.CompletionTask;
import app.camera.DispatchTask;

import com.google.common.util.concurrent.MoreExecutors;

import concurrent.FutureAdapter;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Ends with the input's outcome, or with null once the timeout passes, when the input is cancelled. */
public final class TimeoutResolver implements FutureAdapter.Resolver {
    public final long timeoutMillis;
    public final FutureAdapter.AdapterFuture input;
    public final ScheduledExecutorService scheduler;

    public TimeoutResolver(long timeoutMillis, FutureAdapter.AdapterFuture input, ScheduledExecutorService scheduler) {
        this.timeoutMillis = timeoutMillis;
        this.input = input;
        this.scheduler = scheduler;
    }

    @Override
    public Object attachCompleter(FutureAdapter.Completer completer) {
        // directExecutor runs the completion on whichever thread finishes the input, with no
        // hand-off to another thread.
        Futures.wrap(input).whenDone(new CompletionTask(1, completer), MoreExecutors.directExecutor());
        scheduler.schedule(new DispatchTask(completer, input), timeoutMillis, TimeUnit.MILLISECONDS);
        return "TimeoutFuture[" + input + "]";
    }
}
