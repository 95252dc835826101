package processing;

import androidx.camera.core.ImageProxy;

/** A captured image ready to be turned into its output. */
public final class ProcessedImage {
    /**
     * Held as given; nothing here closes the image.
     */
    public final ImageProxy image;

    public ProcessedImage(ImageProxy image) {
        this.image = image;
    }
}
