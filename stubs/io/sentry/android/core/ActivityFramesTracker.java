// Stand-in for Sentry Android's frames tracker (an AAR whose dependencies are not served here): it
// keeps the activities whose frames it measures.
package io.sentry.android.core;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class ActivityFramesTracker {
    public final Set<Activity> tracked = new HashSet<>();

    /** Starts measuring the activity's frames. */
    public static void addActivity(ActivityFramesTracker tracker, Activity activity) {
        tracker.tracked.add(activity);
    }
}
