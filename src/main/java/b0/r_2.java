package b0;

import android.media.MediaFormat;

import app.camera.CrashlyticsTaskHandler;

import com.google.common.util.concurrent.ListenableFuture;

import concurrent.FutureAdapter;

import encoder.EncoderCallback;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * A video encoder (its codec is the device's, not driven here): it tells its callbacks of its
 * events on their executor, and its input hands out buffers.
 */
public final class r_2 {
    public final String a = "VideoEncoder";
    public final Object b = new Object();
    public final Executor executor;
    /** The callback set last, and its executor. */
    public EncoderCallback r;
    public Executor s;
    /** Every callback set and not yet removed. */
    public final Set<EncoderCallback> callbacks = new HashSet<>();
    public InternalState t = InternalState.CONFIGURED;
    public boolean sourceStopped;

    public r_2(Executor executor) {
        this.executor = executor;
    }

    public enum InternalState {
        CONFIGURED, STARTED, PAUSED, STOPPING, PENDING_START, PENDING_START_PAUSED, PENDING_RELEASE, ERROR, RELEASED
    }

    public void setEncoderCallback(EncoderCallback callback, Executor callbackExecutor) {
        synchronized (b) {
            r = callback;
            s = callbackExecutor;
            callbacks.add(callback);
        }
    }

    /** Stops encoding: every callback is told, on the executor set. */
    public void stop() {
        t = InternalState.CONFIGURED;
        synchronized (b) {
            for (EncoderCallback callback : new ArrayList<>(callbacks)) {
                s.execute(callback::onEncodeStop);
            }
        }
    }

    public void release() {
        t = InternalState.RELEASED;
    }

    /** The input surface will send no more frames. */
    public void signalSourceStopped() {
        sourceStopped = true;
    }

    /** An encoder's byte input: each buffer acquired is its buffer. */
    public static final class a_2 {
        public final r_2 this$0;
        public final w_2 buffer;
        /** Acquisitions not yet done. */
        public final Set<ListenableFuture> pendingFutures = new HashSet<>();

        public a_2(r_2 encoder, int bufferSize) {
            this.this$0 = encoder;
            this.buffer = new w_2(ByteBuffer.allocate(bufferSize));
        }

        public ListenableFuture<w_2> acquireBuffer() {
            return FutureAdapter.getFuture(new CrashlyticsTaskHandler(17, this));
        }
    }

    /** The codec's callback: a new output format is handed on, on the encoder's executor. */
    public static final class c_2 {
        public final r_2 this$0;
        /** The codec was reset: later changes are ignored. */
        public boolean j;

        public c_2(r_2 encoder) {
            this.this$0 = encoder;
        }

        public void onOutputFormatChanged(MediaFormat format) {
            this$0.executor.execute(new app.dispatch.DispatchTask(this, 11, format));
        }
    }
}
