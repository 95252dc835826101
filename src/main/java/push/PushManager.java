package push;

import analytics.AnalyticsConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

/**
 * Keeps the app's push subscription with the analytics host: an unregistration waits in the
 * pending file until it is sent. submit and register stand in for the requests to the analytics
 * host: sent keeps what they would send.
 */
public final class PushManager {
    public final AnalyticsConfig config;
    public final Host host;
    /**
     * Kotlin Lazy: the file is resolved only on the first get.
     */
    public final Lazy<File> pendingFile;
    public Subscription subscription;
    public Unregistration pending;
    public boolean pendingChanged;
    /** What was sent to the host, in order: unregistrations and subscriptions. */
    public final List<Object> sent = new ArrayList<>();

    public PushManager(AnalyticsConfig config, Host host, Lazy<File> pendingFile) {
        this.config = config;
        this.host = host;
        this.pendingFile = pendingFile;
    }

    /**
     * Null until subscription is assigned; register does not set it.
     */
    public Subscription currentSubscription() {
        return subscription;
    }

    /** Sends the unregistration; with clearPending the pending one is dropped once it is sent. */
    public void submit(Unregistration unregistration, boolean clearPending) {
        // Recorded before the pending check, so sent keeps it whether or not clearPending holds.
        sent.add(unregistration);
        // Compared by identity: only the pending object itself is cleared, not an equal copy. Any
        // other unregistration leaves pending as it is.
        if (clearPending && pending == unregistration) {
            pending = null;
            // Set only when the pending unregistration is dropped; nothing here resets it.
            pendingChanged = true;
        }
    }

    /**
     * Each call appends a new subscription to sent and leaves subscription unchanged.
     */
    public void register(String primaryId, String secondaryId, String account) {
        sent.add(new Subscription(primaryId, secondaryId, account));
    }

    /** The analytics client the token is registered with. */
    public static final class Host {
        /**
         * The client object as given; nothing here checks its type.
         */
        public final Object instance;

        public Host(Object instance) {
            this.instance = instance;
        }
    }

    public static final class Subscription {
        private final String primaryId;
        private final String secondaryId;
        public final String account;

        public Subscription(String primaryId, String secondaryId, String account) {
            this.primaryId = primaryId;
            this.secondaryId = secondaryId;
            this.account = account;
        }

        public String primaryId() {
            return primaryId;
        }

        public String secondaryId() {
            return secondaryId;
        }
    }

    /**
     * Holds the token together with both ids and the account, so it can be sent without the
     * current subscription.
     */
    public static final class Unregistration {
        public final String token;
        public final String primaryId;
        public final String secondaryId;
        public final String account;

        public Unregistration(String token, String primaryId, String secondaryId, String account) {
            this.token = token;
            this.primaryId = primaryId;
            this.secondaryId = secondaryId;
            this.account = account;
        }
    }
}
