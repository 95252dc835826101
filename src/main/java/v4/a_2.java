package v4;

/** A logger of the analytics client. */
public final class a_2 {
}
