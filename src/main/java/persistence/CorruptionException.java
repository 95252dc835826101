package persistence;

import java.io.IOException;

/** Thrown when a stored data file cannot be read back. */
public final class CorruptionException extends IOException {
    /**
     * The cause keeps the underlying read failure for callers to inspect.
     */
    public CorruptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
