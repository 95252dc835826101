package video;

/** An event of a recording, with its settings and stats when it came. */
public class RecordingEvent {
    public final RecordingSettings settings;
    public final RecordingStats stats;

    /**
     * Package-private, so only classes in this package can build or extend it directly.
     */
    RecordingEvent(RecordingSettings settings, RecordingStats stats) {
        this.settings = settings;
        this.stats = stats;
    }

    /** The recording ended; error 0 when it ended without one. */
    public static final class Finalized extends RecordingEvent {
        public final int error;
        public final Throwable cause;

        public Finalized(RecordingSettings settings, RecordingStats stats) {
            // Error 0 and no cause: the recording ended normally.
            this(settings, stats, 0, null);
        }

        public Finalized(RecordingSettings settings, RecordingStats stats, int error, Throwable cause) {
            super(settings, stats);
            this.error = error;
            this.cause = cause;
        }
    }
}
