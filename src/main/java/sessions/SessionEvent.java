/*
 * Holds one session event's type, session ids, index and timestamp in final fields set only by the
 * constructor; the SessionEvents encoder writes each of them out as JSON.
 */
package sessions;

/** An event of an app session, sent to the sessions backend. */
public final class SessionEvent {
    public final EventType eventType;
    public final String sessionId;
    public final String firstSessionId;
    public final int sessionIndex;
    public final long eventTimestampUs;

    public SessionEvent(EventType eventType, String sessionId, String firstSessionId, int sessionIndex, long eventTimestampUs) {
        this.eventType = eventType;
        this.sessionId = sessionId;
        this.firstSessionId = firstSessionId;
        this.sessionIndex = sessionIndex;
        this.eventTimestampUs = eventTimestampUs;
    }
}
