package database;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The database worker pool: idle workers, busy ones, and the worker kept by each database
 * with an open transaction; tasks wait in order until a worker may take them.
 */
public final class DatabaseWorkerPool {
    public final HashSet<DatabaseWorker> idleWorkers = new HashSet<>();
    public final HashSet<DatabaseWorker> busyWorkers = new HashSet<>();
    public final HashMap<Integer, DatabaseWorker> workersByDatabase = new HashMap<>();
    public final ArrayDeque<DatabaseTask> waiting = new ArrayDeque<>();

    public synchronized void submit(DatabaseTask task) {
        waiting.add(task);
        // A copy is iterated, because tryPostingTask removes workers from idleWorkers during the
        // loop.
        for (DatabaseWorker worker : new HashSet<>(idleWorkers)) {
            tryPostingTask(worker);
        }
    }

    /** Gives an idle worker the first waiting task it may run: a kept database's tasks only go to its worker. */
    public synchronized void tryPostingTask(DatabaseWorker worker) {
        // A worker that is busy, or not in the pool, takes nothing.
        if (!idleWorkers.contains(worker)) {
            return;
        }
        // Tasks are scanned in arrival order; one held for another worker's database stays queued
        // while later tasks may pass it.
        for (Iterator<DatabaseTask> it = waiting.iterator(); it.hasNext();) {
            DatabaseTask task = it.next();
            DatabaseWorker keeper = task.databaseId() == null ? null : workersByDatabase.get(task.databaseId());
            if (keeper == null || keeper == worker) {
                it.remove();
                idleWorkers.remove(worker);
                busyWorkers.add(worker);
                if (task.databaseId() != null) {
                    // From here on this database's tasks go only to this worker.
                    workersByDatabase.put(task.databaseId(), worker);
                }
                worker.post(task);
                return;
            }
        }
    }
}
