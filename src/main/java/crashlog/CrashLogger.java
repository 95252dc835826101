/*
 * Singleton logger that writes debug and warning messages to android.util.Log under one fixed tag;
 * warnings also carry their throwable.
 */
package crashlog;

import android.util.Log;

/** The crash reporter's logger. */
public final class CrashLogger {
    public static final CrashLogger INSTANCE = new CrashLogger();

    private CrashLogger() {
    }

    public void debug(String message) {
        Log.d("FirebaseCrashlytics", message);
    }

    public void warn(String message, Throwable cause) {
        Log.w("FirebaseCrashlytics", message, cause);
    }
}
