package O1;

import app.dispatch.DispatchTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

/** Tracks a constraint's state (e); a change goes to every listener on the executor. */
public final class h_2 {
    public Object e;
    public final List<M1.a_2> listeners = new ArrayList<>();
    public final Executor executor;

    public h_2(Executor executor) {
        this.executor = executor;
    }

    public synchronized void setState(Object state) {
        if (!Objects.equals(e, state)) {
            e = state;
            executor.execute(new DispatchTask(new ArrayList<>(listeners), 7, this));
        }
    }
}
