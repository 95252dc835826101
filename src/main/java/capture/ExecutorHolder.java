package capture;

import android.graphics.Bitmap;

import androidx.camera.core.ImageProxy;

import java.util.concurrent.Executor;

/** A still-capture request of the app: its callbacks and the executor they run on. */
public final class ExecutorHolder {
    /**
     * Private, with only a getter, so the executor is fixed once built.
     */
    private final Executor executor;
    /**
     * Callback for a capture kept in memory; savedCallback is for one saved to a file.
     */
    public final CapturedCallback capturedCallback;
    public final ImageCapture.OnImageSavedCallback savedCallback;

    public ExecutorHolder(Executor executor, CapturedCallback capturedCallback, ImageCapture.OnImageSavedCallback savedCallback) {
        this.executor = executor;
        this.capturedCallback = capturedCallback;
        this.savedCallback = savedCallback;
    }

    public Executor executor() {
        return executor;
    }

    /** Receives a capture kept in memory. */
    public interface CapturedCallback {
        void onCaptureSuccess(ImageProxy image);

        void onPostviewBitmapAvailable(Bitmap bitmap);
    }
}
