package camera2;

/** The repeating session that keeps metering running while no other output repeats. */
public final class MeteringRepeating {
}
