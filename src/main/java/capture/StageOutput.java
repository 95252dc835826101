package capture;

import futureutil.Edge;

/** What the capture stage hands to processing. */
public final class StageOutput {
    /**
     * Final and created with the output, so a listener can be set at once.
     */
    public final Edge<ImageProcessor.InputPacket> postviewEdge = new Edge<>();
}
