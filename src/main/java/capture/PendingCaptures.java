package capture;

import java.util.ArrayList;
import java.util.List;

/** Keeps the still captures that have not completed. */
public final class PendingCaptures {
    /**
     * Plain list: no synchronization, and duplicates are not rejected.
     */
    public final List<CaptureSessionState> captures = new ArrayList<>();
}
