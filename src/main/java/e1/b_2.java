package e1;

/** A configuration. */
public final class b_2 {
}
