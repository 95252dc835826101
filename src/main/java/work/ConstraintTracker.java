/*
 * Records a constraint's state and, on each change to an unequal value, queues one DispatchTask of
 * kind 7 on the executor for the listeners.
 */
package work;

import app.dispatch.DispatchTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

/** Tracks a constraint's state; a change goes to every listener on the executor. */
public final class ConstraintTracker {
    public Object currentState;
    public final List<ConstraintListener> listeners = new ArrayList<>();
    public final Executor executor;

    public ConstraintTracker(Executor executor) {
        this.executor = executor;
    }

    public synchronized void setState(Object state) {
        if (!Objects.equals(currentState, state)) {
            currentState = state;
            // The list is copied under the lock, so listeners added or removed later leave this
            // dispatch unchanged.
            executor.execute(new DispatchTask(new ArrayList<>(listeners), 7, this));
        }
    }
}
