package app.dispatch;

public final class Strings {
    private Strings() {
    }

    /** A builder holding the two texts, one after the other. */
    public static StringBuilder builderOf(String first, String second) {
        // Appends first, then second; a null text appends as "null".
        return new StringBuilder().append(first).append(second);
    }
}
