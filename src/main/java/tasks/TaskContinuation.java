package tasks;

import com.google.android.gms.tasks.Task;

/** Runs once a report's enqueue task is done. */
public interface TaskContinuation {
    /**
     * Called with the finished task, whether it succeeded or failed, so check the task before
     * reading its result.
     */
    Object onReportEnqueued(Task task);
}
