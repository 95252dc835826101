package surface;

import androidx.camera.core.ImageProxy;

/** A reader of the camera's images. */
public interface ImageSource {

    /** The newest image waiting, or null when none is. */
    ImageProxy acquireLatestImage();

    /**
     * Gets the reader itself, so the listener can call acquireLatestImage on it.
     */
    interface ImageAvailableListener {
        void onImageAvailable(ImageSource reader);
    }
}
