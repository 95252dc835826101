package U;

/** A video output. */
public final class Y_2 {
    private Y_2() {
    }

    /** Whether the camera sends frames to the video source. */
    public enum a_2 {
        ACTIVE_STREAMING, ACTIVE_NON_STREAMING, INACTIVE
    }
}
