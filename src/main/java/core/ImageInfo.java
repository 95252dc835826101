package core;

/** About the images a camera sends: whether they come as YUV. */
public final class ImageInfo {
    /**
     * True when images arrive as YUV.
     */
    public final boolean yuvOutput;

    public ImageInfo(boolean yuvOutput) {
        this.yuvOutput = yuvOutput;
    }
}
