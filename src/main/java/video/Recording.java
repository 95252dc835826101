package video;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/** A recording the app started: its events go to its listener on its executor. */
public class Recording {
    private final RecordingSettings settings;
    private final Executor executor;
    private final Consumer<RecordingEvent> listener;

    public Recording(RecordingSettings settings, Executor executor, Consumer<RecordingEvent> listener) {
        this.settings = settings;
        this.executor = executor;
        this.listener = listener;
    }

    public RecordingSettings getSettings() {
        return settings;
    }

    public void dispatchEvent(RecordingEvent event) {
        // The listener runs on executor, not on the calling thread; event order follows the
        // executor.
        executor.execute(() -> listener.accept(event));
    }
}
