package n4;

/** The session replay's handler of buffered events. */
public interface b_2 {
    /** Whether events are buffered to disk now. */
    boolean b();

    boolean isActive();

    /** Told after an event was buffered. */
    void a(n_2 queue);
}
