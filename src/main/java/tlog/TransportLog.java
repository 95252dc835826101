/*
 * Logs at debug or error level under a tag made by prefixing the name with "TRuntime.", and writes
 * only when Log.isLoggable allows that tag and level.
 */
package tlog;

import android.util.Log;

/** The transport's logger: its tags carry a common prefix. */
public final class TransportLog {
    private TransportLog() {
    }

    public static String tag(String name) {
        return "TRuntime." + name;
    }

    public static void debug(String name, String format, Object argument) {
        String tag = tag(name);
        // Checking first skips formatting the message when debug logging is off.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, argument));
        }
    }

    public static void error(String name, String message, Throwable cause) {
        String tag = tag(name);
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message, cause);
        }
    }
}
