package replay;

import analytics.AnalyticsConfig;

import com.posthog.PostHogEvent;

import java.util.ArrayList;
import java.util.List;

/** The queue of session replay events: kept in memory or buffered on disk. */
public final class ReplayQueue {
    public final AnalyticsConfig config;
    /**
     * Only events kept in memory; events buffered on disk are in fileStore.
     */
    public final List<PostHogEvent> events = new ArrayList<>();
    public final ReplayFileStore fileStore;
    /**
     * Not set by the constructor, so it is null until assigned.
     */
    public ReplayHandler handler;

    public ReplayQueue(AnalyticsConfig config, ReplayFileStore fileStore) {
        this.config = config;
        this.fileStore = fileStore;
    }
}
