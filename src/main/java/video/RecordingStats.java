package video;

/** How much a recording has recorded. */
public final class RecordingStats {
    /**
     * Nanoseconds: 2.5 s of recording is 2,500,000,000.
     */
    public final long durationNanos;
    public final long bytes;

    public RecordingStats(long durationNanos, long bytes) {
        this.durationNanos = durationNanos;
        this.bytes = bytes;
    }
}
