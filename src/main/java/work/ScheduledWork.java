package work;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import persistence.EventStore;

import transport.TransportContext;

/**
 * At start-up, schedules an upload for every context with events waiting. The system's job
 * scheduler is stood in for: scheduled keeps the contexts it would be handed.
 */
public final class ScheduledWork {
    public final EventStore store;
    public final List<TransportContext> scheduled = new ArrayList<>();

    public ScheduledWork(EventStore store) {
        this.store = store;
    }

    public Object perform() {
        // Iterates under the store's monitor; writers must lock the same object for the scan to
        // see a steady map.
        synchronized (store) {
            for (Map.Entry<TransportContext, List<Object>> entry : store.events.entrySet()) {
                // Empty lists are skipped; each call appends again, so a context can appear twice.
                if (!entry.getValue().isEmpty()) {
                    scheduled.add(entry.getKey());
                }
            }
        }
        return null;
    }
}
