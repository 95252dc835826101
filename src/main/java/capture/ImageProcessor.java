package capture;

import androidx.camera.core.ImageProxy;

import processing.ProcessedImage;

/** Turns an input packet into the processed image it carries. */
public final class ImageProcessor {

    public Object apply(InputPacket packet) {
        // Only the image is passed on; the packet's capture holder is not used here.
        return new ProcessedImage(packet.imageProxy());
    }

    /** A captured image and the request it belongs to. */
    public static final class InputPacket {
        /**
         * The request the image belongs to, kept beside it.
         */
        private final CaptureHolder captureHolder;
        private final ImageProxy imageProxy;

        public InputPacket(CaptureHolder captureHolder, ImageProxy imageProxy) {
            this.captureHolder = captureHolder;
            this.imageProxy = imageProxy;
        }

        public CaptureHolder captureHolder() {
            return captureHolder;
        }

        public ImageProxy imageProxy() {
            return imageProxy;
        }
    }
}
