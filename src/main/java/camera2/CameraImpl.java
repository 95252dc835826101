package camera2;

import java.util.HashSet;
import java.util.Set;

/** A camera: what is attached to it, by key, and its metering session when it has one. */
public final class CameraImpl {
    public final AttachState attachState = new AttachState();
    public MeteringRepeating meteringRepeating;

    /** The key a metering session is attached under. */
    public static String meteringRepeatingId(MeteringRepeating session) {
        // Keys differ per session object unless identity hashes collide. Example:
        // "MeteringRepeating12345".
        return "MeteringRepeating" + System.identityHashCode(session);
    }

    public static final class AttachState {
        public final Set<String> attached = new HashSet<>();

        public Boolean isAttached(String key) {
            // Boxed, but never null.
            return attached.contains(key);
        }
    }
}
