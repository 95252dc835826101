package logs;

public final class LogMessages {
    private LogMessages() {
    }

    /** Logs the failure after the prefix, ended with the given character. */
    public static void logFailure(String prefix, Throwable failure, char end, v4.a_2 logger) {
        logger.c(prefix + failure + end);
    }
}
