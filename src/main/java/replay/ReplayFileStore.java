package replay;

import analytics.AnalyticsConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Replay events buffered on disk, one file each in the buffer directory. */
public final class ReplayFileStore {
    public final AnalyticsConfig config;
    public final File directory;
    /** The buffered files' names, oldest first; guarded by lock. */
    public final List<String> fileNames = new ArrayList<>();
    /**
     * Guards fileNames. The list is public, so every reader and writer must hold this lock.
     */
    public final Object lock = new Object();

    public ReplayFileStore(AnalyticsConfig config, File directory) {
        this.config = config;
        this.directory = directory;
    }

    /** How many events are buffered. */
    public int size() {
        synchronized (lock) {
            // Read under the lock, so the count never sees a list that a writer holding the lock
            // is halfway through changing.
            return fileNames.size();
        }
    }
}
