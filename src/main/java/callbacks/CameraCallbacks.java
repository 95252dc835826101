/*
 * Wraps a capture session state callback so that its events are handed to the delegate as tasks
 * run by the given executor.
 */
package callbacks;

import android.hardware.camera2.CameraCaptureSession;

import app.camera.DispatchTask;

import java.util.concurrent.Executor;

public final class CameraCallbacks {
    private CameraCallbacks() {
    }

    /** Hands a capture session's state changes to its delegate on the executor. */
    public static final class SessionStateWrapper extends CameraCaptureSession.StateCallback {
        public final CameraCaptureSession.StateCallback delegate;
        private final Executor executor;

        public SessionStateWrapper(CameraCaptureSession.StateCallback delegate, Executor executor) {
            this.delegate = delegate;
            this.executor = executor;
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            // The configured and queue-empty events are queued as DispatchTask jobs that carry
            // this wrapper and the session, while a failed configuration calls the delegate from a
            // lambda.
            executor.execute(new DispatchTask(this, 27, session));
        }

        @Override
        public void onCaptureQueueEmpty(CameraCaptureSession session) {
            executor.execute(new app.dispatch.DispatchTask(this, 26, session));
        }

        /**
         * The ready, active and closed events are not overridden, so the base class's empty
         * defaults take them and the delegate never receives them.
         */
        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            executor.execute(() -> delegate.onConfigureFailed(session));
        }
    }
}
