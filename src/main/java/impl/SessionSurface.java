package impl;

/** What a capture session draws to. */
public interface SessionSurface {

    interface Listener {
        /**
         * Given the session surface.
         */
        void onSessionSurface(SessionSurface surface);
    }
}
