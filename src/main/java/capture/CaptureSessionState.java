package capture;

import preconditions.Preconditions;

/** Where a still capture stands: aborted, or complete once its final result came. */
public final class CaptureSessionState {
    public final ExecutorHolder executorHolder;
    public CaptureHolder request;
    public boolean aborted;
    public boolean completed;

    public CaptureSessionState(ExecutorHolder executorHolder) {
        this.executorHolder = executorHolder;
    }

    public void complete() {
        // Completing twice fails the check, so each capture completes once.
        Preconditions.checkState("The callback can only complete once.", !completed);
        completed = true;
    }
}
