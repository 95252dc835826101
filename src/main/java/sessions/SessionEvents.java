/*
 * Configures JSON encoding for session events. A SessionEvent becomes an object with its event
 * type and a nested session_data object, and an EventType is written as its number.
 */
package sessions;

import json.JsonEncoderConfig;
import json.ObjectEncoder;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SessionEvents {
    private SessionEvents() {
    }

    /** Writes a session event as JSON, its type as a number and its session's data in one object. */
    public static final JsonEncoderConfig ENCODER = new JsonEncoderConfig(
            Map.of(SessionEvent.class, (ObjectEncoder) (value, context) -> {
                SessionEvent event = (SessionEvent) value;
                // A LinkedHashMap keeps insertion order, so the session_data keys are written in
                // the order they are put here.
                Map<String, Object> sessionData = new LinkedHashMap<>();
                sessionData.put("session_id", event.sessionId);
                sessionData.put("first_session_id", event.firstSessionId);
                sessionData.put("session_index", event.sessionIndex);
                sessionData.put("event_timestamp_us", event.eventTimestampUs);
                // event_type is added as the enum itself, which the EventType encoder registered
                // below writes as its number, such as 1 for SESSION_START.
                context.add("event_type", event.eventType).add("session_data", sessionData);
            }),
            Map.of(EventType.class, (ObjectEncoder) (value, context) -> context.add(((EventType) value).number)),
            null, true);
}
