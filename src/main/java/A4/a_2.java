package A4;

/** A database call from the Dart side: its arguments, and its answer. */
public abstract class a_2 {

    /** The argument under key, or null. */
    public abstract Object H(String key);

    /** Whether the call names a transactionId, even a null one. */
    public abstract boolean M();

    /** Answers with the result. */
    public abstract void a(Object result);

    /** Answers with an error. */
    public abstract void error(String code, String message, Object details);
}
