package z4;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The database worker pool: idle workers (e), busy ones (f), and the worker kept by each database
 * with an open transaction (g); tasks wait in order until a worker may take them.
 */
public final class h_2 {
    public final HashSet<f_2> e = new HashSet<>();
    public final HashSet<f_2> f = new HashSet<>();
    public final HashMap<Integer, f_2> g = new HashMap<>();
    public final ArrayDeque<e_2> waiting = new ArrayDeque<>();

    public synchronized void submit(e_2 task) {
        waiting.add(task);
        for (f_2 worker : new HashSet<>(e)) {
            e(worker);
        }
    }

    /** Gives an idle worker the first waiting task it may run: a kept database's tasks only go to its worker. */
    public synchronized void e(f_2 worker) {
        if (!e.contains(worker)) {
            return;
        }
        for (Iterator<e_2> it = waiting.iterator(); it.hasNext();) {
            e_2 task = it.next();
            f_2 keeper = task.a() == null ? null : g.get(task.a());
            if (keeper == null || keeper == worker) {
                it.remove();
                e.remove(worker);
                f.add(worker);
                if (task.a() != null) {
                    g.put(task.a(), worker);
                }
                worker.post(task);
                return;
            }
        }
    }
}
