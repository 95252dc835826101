package video;

/** A video output. */
public final class VideoOutput {
    private VideoOutput() {
    }

    /** Whether the camera sends frames to the video source. */
    public enum SourceState {
        /**
         * Only ACTIVE_STREAMING has frames arriving; ACTIVE_NON_STREAMING is active but sends
         * none.
         */
        ACTIVE_STREAMING, ACTIVE_NON_STREAMING, INACTIVE
    }
}
