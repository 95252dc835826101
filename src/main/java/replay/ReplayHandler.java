package replay;

/** The session replay's handler of buffered events. */
public interface ReplayHandler {
    /** Whether events are buffered to disk now. */
    boolean bufferToDisk();

    boolean isActive();

    /** Told after an event was buffered. */
    void onEventBuffered(ReplayQueue queue);
}
