package core;

public final class CameraErrors {
    private CameraErrors() {
    }

    /** Ends an options update that did not reach the camera. */
    public static final class UpdateException extends Exception {
        /**
         * A checked exception carrying only a message, with no cause.
         */
        public UpdateException(String message) {
            super(message);
        }
    }
}
