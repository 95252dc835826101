package J2;

/** Completes a piece of work once, with a result or with an exception. */
public final class i_2<T> {
    public T result;
    public Exception exception;
    public boolean complete;

    public void b(T value) {
        result = value;
        complete = true;
    }

    public void c(Exception failure) {
        exception = failure;
        complete = true;
    }
}
