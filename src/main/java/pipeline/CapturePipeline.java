/*
 * Holds what the still-capture steps share, namely the camera control and a scheduler, along with
 * a listener that watches capture results until its checker accepts one. The listener's future
 * ends with the first accepted result, set through the completer it was given. Any result the
 * checker rejects leaves the future waiting.
 */
package pipeline;

import android.hardware.camera2.TotalCaptureResult;

import camera2.CameraControl;

import concurrent.FutureAdapter;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

/** The steps a still capture waits through. */
public final class CapturePipeline {
    private CapturePipeline() {
    }

    public static final class Pipeline {
        /** How long a step waits for the capture result it needs. */
        public static final long CHECK_TIMEOUT_NS = TimeUnit.SECONDS.toNanos(1);

        public final CameraControl cameraControl;
        public final ScheduledExecutorService scheduler;

        public Pipeline(CameraControl cameraControl, ScheduledExecutorService scheduler) {
            this.cameraControl = cameraControl;
            this.scheduler = scheduler;
        }
    }

    /** Waits for the first capture result its checker accepts; future ends with that result. */
    public static final class ResultListener implements CameraControl.ResultListener, FutureAdapter.Resolver {
        public final Function1 checker;
        public final FutureAdapter.SafeFuture future;
        /**
         * Set by attachCompleter and needed by onCaptureResult, which must run only after it is
         * set.
         */
        private FutureAdapter.Completer completer;

        public ResultListener(Function1 checker) {
            this.checker = checker;
            this.future = FutureAdapter.getFuture(this);
        }

        @Override
        public Object attachCompleter(FutureAdapter.Completer completer) {
            this.completer = completer;
            return "waitFor3AResult";
        }

        @Override
        public boolean onCaptureResult(TotalCaptureResult result) {
            // A checker that returns null or a non-Boolean counts as a rejection, since
            // Boolean.TRUE.equals is false for both, so the future stays pending.
            if (Boolean.TRUE.equals(checker.invoke(result))) {
                completer.set(result);
                return true;
            }
            return false;
        }
    }
}
