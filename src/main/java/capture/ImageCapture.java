package capture;

import android.net.Uri;

/** Still capture's types for an image saved to a file. */
public final class ImageCapture {
    /**
     * Only a holder of nested types; the private constructor stops instances.
     */
    private ImageCapture() {
    }

    /** Told when the image is saved. */
    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults results);
    }

    /** Where the image was saved. */
    public static final class OutputFileResults {
        public final Uri savedUri;

        public OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }
    }
}
