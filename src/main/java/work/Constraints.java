/*
 * Holds every condition for a unit of work as final fields filled once by the constructor: the
 * network need both as a request and as a type, four device-state flags, and content-URI triggers
 * with two delays. Nothing here checks or combines the values.
 */
package work;

import android.net.Uri;

import java.util.Set;

/** The conditions a unit of work waits for before it runs. */
public final class Constraints {
    /**
     * WorkTypeConverters.toNetworkRequest gives a request with empty id arrays, not null, for an
     * empty stored blob.
     */
    public final NetworkRequest requiredNetworkRequest;
    public final NetworkType requiredNetworkType;
    public final boolean requiresCharging;
    public final boolean requiresDeviceIdle;
    public final boolean requiresBatteryNotLow;
    public final boolean requiresStorageNotLow;
    public final long contentTriggerUpdateDelayMillis;
    public final long contentTriggerMaxDelayMillis;
    public final Set<ContentUriTrigger> contentUriTriggers;

    public Constraints(NetworkRequest requiredNetworkRequest, NetworkType requiredNetworkType, boolean requiresCharging,
            boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow,
            long contentTriggerUpdateDelayMillis, long contentTriggerMaxDelayMillis, Set<ContentUriTrigger> contentUriTriggers) {
        this.requiredNetworkRequest = requiredNetworkRequest;
        this.requiredNetworkType = requiredNetworkType;
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
        this.contentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis;
        // The set is kept by reference, so later changes to the caller's set show through here.
        this.contentUriTriggers = contentUriTriggers;
    }

    /** A content URI whose change triggers the work, with or without its descendants. */
    public static final class ContentUriTrigger {
        public final Uri uri;
        /**
         * ContentUriTrigger defines no equals, so two triggers with the same URI and flag are
         * still distinct set members.
         */
        public final boolean triggerForDescendants;

        public ContentUriTrigger(Uri uri, boolean triggerForDescendants) {
            this.uri = uri;
            this.triggerForDescendants = triggerForDescendants;
        }
    }
}
