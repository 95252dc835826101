package e1;

/** A source of configurations. */
public final class k_2 {
}
