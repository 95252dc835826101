package persistence;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import transport.TransportContext;

/** Events waiting to be uploaded, by transport context. */
public final class EventStore {
    public final Map<TransportContext, List<Object>> events = new LinkedHashMap<>();

    /** The batch waiting for the context, oldest first. */
    public synchronized List<Object> load(TransportContext context) {
        // Returns a copy, so callers can change or iterate the batch without touching the stored
        // list. An unknown context gives an empty list.
        return new ArrayList<>(events.getOrDefault(context, List.of()));
    }
}
