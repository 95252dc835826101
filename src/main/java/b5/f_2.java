package b5;

/** Thrown by an operation that is not implemented. */
public final class f_2 extends Error {
    public f_2(int unused) {
        super("An operation is not implemented.");
    }
}
