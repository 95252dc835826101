package K0;

import java.io.IOException;

/** Thrown when a stored data file cannot be read back. */
public final class c_2 extends IOException {
    public c_2(String message, Throwable cause) {
        super(message, cause);
    }
}
