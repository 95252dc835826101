// Stand-in for Play services' Task (an AAR not served here): a finished piece of work, with the
// members this app calls: l() whether it succeeded, i() its result, h() its exception.
package com.google.android.gms.tasks;

public final class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean l() {
        return exception == null;
    }

    public T i() {
        if (exception != null) {
            throw new IllegalStateException("The task failed", exception);
        }
        return result;
    }

    public Exception h() {
        return exception;
    }
}
