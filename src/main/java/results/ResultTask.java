package results;

import android.graphics.Bitmap;

import androidx.camera.core.ImageProxy;

import capture.ExecutorHolder;

/** Hands a still capture's output to the app: kind 3 the captured image, kind 4 the postview bitmap. */
public final class ResultTask implements Runnable {
    public final ExecutorHolder holder;
    public final int kind;
    public final Object output;

    public ResultTask(ExecutorHolder holder, int kind, Object output) {
        this.holder = holder;
        this.kind = kind;
        this.output = output;
    }

    @Override
    public void run() {
        // Any kind other than 3 is treated as the postview bitmap. Output must then be a Bitmap,
        // or the cast throws ClassCastException.
        if (kind == 3) {
            // For kind 3, output must be an ImageProxy.
            holder.capturedCallback.onCaptureSuccess((ImageProxy) output);
        } else {
            holder.capturedCallback.onPostviewBitmapAvailable((Bitmap) output);
        }
    }
}
