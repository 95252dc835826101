package v;

import java.util.HashSet;
import java.util.Set;

/** A camera: what is attached to it, by key, and its metering session (y_3) when it has one. */
public final class v_2 {
    public final AttachState b = new AttachState();
    public A0_2 y_3;

    /** The key a metering session is attached under. */
    public static String x(A0_2 session) {
        return "MeteringRepeating" + System.identityHashCode(session);
    }

    public static final class AttachState {
        public final Set<String> attached = new HashSet<>();

        public Boolean d(String key) {
            return attached.contains(key);
        }
    }
}
