package sessions;

/** The kind of a session event, sent as its number. */
public enum EventType {
    /**
     * The number is what is sent, so keep numbers stable when adding kinds.
     */
    SESSION_START(1);

    public final int number;

    EventType(int number) {
        this.number = number;
    }
}
