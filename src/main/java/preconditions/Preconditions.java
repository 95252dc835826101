/*
 * Throws IllegalArgumentException or IllegalStateException with the given message when the
 * condition is false, and does nothing when it holds.
 */
package preconditions;

public final class Preconditions {
    private Preconditions() {
    }

    public static void checkArgument(String message, boolean valid) {
        if (!valid) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkState(String message, boolean valid) {
        if (!valid) {
            throw new IllegalStateException(message);
        }
    }
}
