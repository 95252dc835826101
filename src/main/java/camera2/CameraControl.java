package camera2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import app.camera.ActiveStateUpdater;
import app.camera.CameraControlState;
import app.camera.DispatchTask;

import impl.Config;
import impl.ReadonlyConfig;

import java.util.HashSet;
import java.util.concurrent.Executor;

import scheduling.SerialExecutor;

/**
 * The camera control: it holds the request options the app sets, applies them to the camera's
 * session, and hands each capture result to the listeners waiting for one.
 */
public final class CameraControl {
    public final Executor executor;
    public final CameraControlState controlState;
    public final ResultDispatcher dispatcher;
    /** The options the session runs with, as last applied. */
    public Config sessionOptions;

    public CameraControl(Executor executor) {
        this.executor = executor;
        // Option updates go through a SerialExecutor wrapping executor, while the dispatcher uses
        // executor directly.
        this.controlState = new CameraControlState(this, new SerialExecutor(executor));
        this.dispatcher = new ResultDispatcher(executor);
    }

    /** The camera opened (true) or closed (false): the request options follow. */
    public void setActive(boolean active) {
        // Queued, not applied here; the request options change once the state's executor runs
        // ActiveStateUpdater.
        controlState.executor.execute(new ActiveStateUpdater(controlState, active));
    }

    /** Applies the request options to the session. */
    public void applySessionOptions() {
        // The options are read under the state's lock, so writers of optionsBuilder must hold the
        // same lock.
        synchronized (controlState.lock) {
            sessionOptions = ReadonlyConfig.from(controlState.optionsBuilder.options);
        }
    }

    public void addCaptureResultListener(ResultListener listener) {
        // The add is queued on executor, so all changes to listeners and all dispatching happen
        // there.
        executor.execute(() -> dispatcher.listeners.add(listener));
    }

    /** Runs on the executor, as the other changes of the listeners do. */
    public void removeCaptureResultListener(ResultListener listener) {
        // Not queued: the caller must already be on executor, since listeners is a plain HashSet.
        dispatcher.listeners.remove(listener);
    }

    /** Answers true when it needs no more results. */
    public interface ResultListener {
        boolean onCaptureResult(TotalCaptureResult result);
    }

    /** Takes the session's capture results and hands each to the listeners on the executor. */
    public static final class ResultDispatcher extends CameraCaptureSession.CaptureCallback {
        /**
         * Not synchronized; touch it only on executor.
         */
        public final HashSet<ResultListener> listeners = new HashSet<>();
        private final Executor executor;

        ResultDispatcher(Executor executor) {
            this.executor = executor;
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            // Returns at once, and task 25 takes this dispatcher and the result on executor.
            executor.execute(new DispatchTask(this, 25, result));
        }
    }
}
