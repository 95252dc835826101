package database;

/** A database call from the Dart side: its arguments, and its answer. */
public abstract class DatabaseCall {

    /** The argument under key, or null. */
    public abstract Object argument(String key);

    /** Whether the call names a transactionId, even a null one. */
    public abstract boolean hasTransactionId();

    /** Answers with the result. */
    public abstract void success(Object result);

    /** Answers with an error. */
    public abstract void error(String code, String message, Object details);
}
