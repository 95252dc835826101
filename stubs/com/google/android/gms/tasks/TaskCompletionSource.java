// Stand-in for Play services' TaskCompletionSource (an AAR not served here): it completes its
// task once, with a result or with an exception.
package com.google.android.gms.tasks;

/** Completes a piece of work once, with a result or with an exception. */
public final class TaskCompletionSource<T> {
    public T result;
    public Exception exception;
    public boolean complete;

    public void setResult(T value) {
        // Repeats overwrite; Play services throws instead.
        result = value;
        complete = true;
    }

    public void setException(Exception failure) {
        exception = failure;
        complete = true;
    }
}
