package logs;

import analytics.AnalyticsLogger;

public final class LogMessages {
    private LogMessages() {
    }

    /** Logs the failure after the prefix, ended with the given character. */
    public static void logFailure(String prefix, Throwable failure, char end, AnalyticsLogger logger) {
        // String concatenation turns the failure into text, so a null failure is written as
        // "null".
        logger.log(prefix + failure + end);
    }
}
