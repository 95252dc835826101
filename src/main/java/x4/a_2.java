package x4;

import java.security.SecureRandom;
import java.util.UUID;

/** Makes time-ordered UUIDs (version 7): milliseconds since the epoch, then random bits. */
public final class a_2 {
    private static final SecureRandom RANDOM = new SecureRandom();

    private a_2() {
    }

    public static UUID a() {
        long most = (System.currentTimeMillis() << 16) | 0x7000L | (RANDOM.nextInt() & 0x0fffL);
        long least = (RANDOM.nextLong() & 0x3fffffffffffffffL) | 0x8000000000000000L;
        return new UUID(most, least);
    }
}
