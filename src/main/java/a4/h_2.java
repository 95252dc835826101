package a4;

/** The session settings; {@link #b} is the value used when the stored ones cannot be read. */
public final class h_2 {
    public static final h_2 b = new h_2();
}
