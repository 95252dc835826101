package core;

/** A request for a surface the camera draws to, in the given format. */
public final class SurfaceRequest {
    public final Format format;

    public SurfaceRequest(Format format) {
        this.format = format;
    }

    public enum Format {
        STANDARD, HDR_10_BIT;

        /** A 10-bit HDR surface is drawn from YUV input. */
        public boolean supportsYuv() {
            // Only HDR_10_BIT reports YUV support; STANDARD gives false.
            return this == HDR_10_BIT;
        }
    }

    public interface Listener {
        void onImageInfo(ImageInfo imageInfo);
    }
}
