package processing;

/** Draws the camera's images through its GL output. */
public final class OutputPipeline {
    /**
     * The pipeline's only output; all drawing goes through it.
     */
    public final OutputSurface output;

    public OutputPipeline(OutputSurface output) {
        this.output = output;
    }
}
