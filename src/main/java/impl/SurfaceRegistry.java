package impl;

import java.util.ArrayList;
import java.util.List;

/** The surfaces and callbacks a camera session is set up with. */
public final class SurfaceRegistry {
    public final List<Object> captureCallbacks;
    public final List<Object> sessionCallbacks;

    /**
     * The lists are kept as given, not copied.
     */
    public SurfaceRegistry(List<Object> captureCallbacks, List<Object> sessionCallbacks) {
        this.captureCallbacks = captureCallbacks;
        this.sessionCallbacks = sessionCallbacks;
    }

    /** Told when the setup of a session changes. */
    public interface Listener {
        void onUpdate(SurfaceRegistry registry);
    }

    /** The callbacks being gathered for a registry. */
    public static class Registration {
        /**
         * Each registration starts with its own empty lists.
         */
        public final RequestBuilder requestBuilder = new RequestBuilder();
        public final List<Object> sessionCallbacks = new ArrayList<>();
    }

    /**
     * Adds nothing to Registration.
     */
    public static final class Builder extends Registration {
    }

    /** The callbacks of each capture request. */
    public static final class RequestBuilder {
        public final List<Object> captureCallbacks = new ArrayList<>();
    }
}
