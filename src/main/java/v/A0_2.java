package v;

/** The repeating session that keeps metering running while no other output repeats. */
public final class A0_2 {
}
