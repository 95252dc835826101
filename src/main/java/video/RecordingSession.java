package video;

/** A recording's hold on a camera session's callbacks. */
public final class RecordingSession {
}
