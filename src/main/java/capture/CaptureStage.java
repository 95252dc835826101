package capture;

/** Takes the camera's images for the still capture in progress (request; null when there is none). */
public final class CaptureStage {
    public final StageOutput output;
    /**
     * Null while no still capture is in progress.
     */
    public CaptureHolder request;

    public CaptureStage(StageOutput output) {
        this.output = output;
    }
}
