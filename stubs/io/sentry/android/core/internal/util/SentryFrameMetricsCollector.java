// Stand-in for Sentry Android's frame metrics collector (an AAR whose dependencies are not served
// here): only its taking of the thread's Choreographer.
package io.sentry.android.core.internal.util;

import android.view.Choreographer;

import io.sentry.ILogger;
import io.sentry.SentryLevel;

public final class SentryFrameMetricsCollector {
    public Choreographer choreographer;

    /** Takes the Choreographer of the calling thread; without one, slow frames go unreported. */
    public static void takeChoreographer(SentryFrameMetricsCollector collector, ILogger logger) {
        try {
            collector.choreographer = Choreographer.getInstance();
        } catch (Throwable e) {
            logger.log(SentryLevel.ERROR, "Error retrieving Choreographer instance. Slow and frozen frames will not be reported.", e);
        }
    }
}
