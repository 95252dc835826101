package sessions;

/** The kind of a session event, sent as its number. */
public enum EventType {
    EVENT_TYPE_UNKNOWN(0), SESSION_START(1);

    public final int number;

    EventType(int number) {
        this.number = number;
    }
}
