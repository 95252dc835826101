package analytics;

import android.util.Log;

/** The analytics client's logger. */
public final class AnalyticsLogger {

    /**
     * Always logs at debug level under the same fixed tag.
     */
    public void log(String message) {
        Log.d("PostHog", message);
    }
}
