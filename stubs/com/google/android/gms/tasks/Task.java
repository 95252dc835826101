// Stand-in for Play services' Task (an AAR not served here): a finished piece of work: whether
// it succeeded, its result and its exception.
package com.google.android.gms.tasks;

public final class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        if (exception != null) {
            // Unlike Play services, which throws RuntimeExecutionException.
            throw new IllegalStateException("The task failed", exception);
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
