package capture;

import com.google.common.util.concurrent.ListenableFuture;

/** One still-capture request on its way through processing. */
public final class CaptureHolder {
    public final CaptureSessionState sessionState;
    /** Ends once the camera has captured the image. */
    public final ListenableFuture<?> captureFuture;

    public CaptureHolder(CaptureSessionState sessionState, ListenableFuture<?> captureFuture) {
        this.sessionState = sessionState;
        this.captureFuture = captureFuture;
        // The holder registers itself on its state from construction on. A second holder for the
        // same state replaces it.
        sessionState.request = this;
    }
}
