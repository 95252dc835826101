package push;

import java.util.HashMap;
import java.util.Map;

/** Properties kept for the analytics client. */
public final class PropertyStore {
    public final Map<Object, Object> properties = new HashMap<>();

    public synchronized void put(Object key, Object value) {
        // A new value for an equal key replaces the old one; HashMap accepts null keys and values.
        properties.put(key, value);
    }
}
