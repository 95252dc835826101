package F;

/** A camera. */
public final class I_2 {
    private I_2() {
    }

    /** Where a camera stands. */
    public enum a_2 {
        PENDING_OPEN, OPENING, OPEN, CLOSING, CLOSED, RELEASING, RELEASED
    }
}
