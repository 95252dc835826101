/*
 * Wraps a camera device state callback so that each of its four events reaches the delegate
 * through a task run by the given executor instead of being called in place.
 */
package callbacks;

import android.hardware.camera2.CameraDevice;

import app.camera.DispatchTask;

import java.util.concurrent.Executor;

public final class DeviceCallbacks {
    private DeviceCallbacks() {
    }

    /** Hands a camera device's state changes to its delegate on the executor. */
    public static final class StateWrapper extends CameraDevice.StateCallback {
        public final CameraDevice.StateCallback delegate;
        private final Executor executor;

        public StateWrapper(CameraDevice.StateCallback delegate, Executor executor) {
            this.delegate = delegate;
            this.executor = executor;
        }

        @Override
        public void onOpened(CameraDevice device) {
            // The lambdas capture the device and the error code, so the delegate receives the
            // values the event came with even when the executor runs the task later.
            executor.execute(() -> delegate.onOpened(device));
        }

        @Override
        public void onDisconnected(CameraDevice device) {
            executor.execute(() -> delegate.onDisconnected(device));
        }

        @Override
        public void onError(CameraDevice device, int error) {
            executor.execute(() -> delegate.onError(device, error));
        }

        @Override
        public void onClosed(CameraDevice device) {
            // Closing is the one event queued as a DispatchTask of kind -1, carrying this wrapper
            // and the device, rather than as a lambda that calls the delegate.
            executor.execute(new DispatchTask(this, -1, device));
        }
    }
}
