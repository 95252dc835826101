package core;

/** A camera. */
public final class CameraInternal {
    /**
     * Not instantiable: it only groups the State enum.
     */
    private CameraInternal() {
    }

    /** Where a camera stands. */
    public enum State {
        PENDING_OPEN, OPENING, OPEN, CLOSING, CLOSED, RELEASING, RELEASED
    }
}
