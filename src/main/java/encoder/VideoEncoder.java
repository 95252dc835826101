package encoder;

import android.media.MediaFormat;

import app.camera.CrashlyticsTaskHandler;

import com.google.common.util.concurrent.ListenableFuture;

import concurrent.FutureAdapter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import media.InputBuffer;

/**
 * A video encoder (its codec is the device's, not driven here): it tells its callbacks of its
 * events on their executor, and its input hands out buffers.
 */
public final class VideoEncoder {
    public final String tag = "VideoEncoder";
    public final Object lock = new Object();
    public final Executor executor;
    /** The callback set last, and its executor. */
    public EncoderCallback callback;
    public Executor callbackExecutor;
    /** Every callback set and not yet removed. */
    public final Set<EncoderCallback> callbacks = new HashSet<>();
    /**
     * Starts CONFIGURED; stop returns it there and release moves it to RELEASED.
     */
    public InternalState state = InternalState.CONFIGURED;
    public boolean sourceStopped;

    public VideoEncoder(Executor executor) {
        this.executor = executor;
    }

    public enum InternalState {
        CONFIGURED, STARTED, PAUSED, STOPPING, PENDING_START, PENDING_START_PAUSED, PENDING_RELEASE, ERROR, RELEASED
    }

    public void setEncoderCallback(EncoderCallback callback, Executor callbackExecutor) {
        synchronized (lock) {
            this.callback = callback;
            this.callbackExecutor = callbackExecutor;
            // Earlier callbacks stay in the set; only the last one is kept in callback.
            callbacks.add(callback);
        }
    }

    /** Stops encoding: every callback is told, on the executor set. */
    public void stop() {
        // The state changes before any callback is told, and outside the lock.
        state = InternalState.CONFIGURED;
        synchronized (lock) {
            // Iterates a copy, so a callback that the executor runs at once can change the set
            // during the loop.
            for (EncoderCallback callback : new ArrayList<>(callbacks)) {
                // Every callback is told through the executor set last, not through the one it was
                // set with.
                callbackExecutor.execute(callback::onEncodeStop);
            }
        }
    }

    public void release() {
        state = InternalState.RELEASED;
    }

    /** The input surface will send no more frames. */
    public void signalSourceStopped() {
        sourceStopped = true;
    }

    /** An encoder's byte input: each buffer acquired is its buffer. */
    public static final class InputBufferHolder {
        public final VideoEncoder encoder;
        public final InputBuffer.Slot buffer;
        /** Acquisitions not yet done. */
        public final Set<ListenableFuture> pendingFutures = new HashSet<>();

        public InputBufferHolder(VideoEncoder encoder, int bufferSize) {
            this.encoder = encoder;
            // One heap buffer of bufferSize bytes, made once; every acquisition hands out this
            // same slot.
            this.buffer = new InputBuffer.Slot(ByteBuffer.allocate(bufferSize));
        }

        public ListenableFuture<InputBuffer.Slot> acquireBuffer() {
            // Each call makes a new future through FutureAdapter.
            return FutureAdapter.getFuture(new CrashlyticsTaskHandler(17, this));
        }
    }

    /** The codec's callback: a new output format is handed on, on the encoder's executor. */
    public static final class CodecCallback {
        public final VideoEncoder encoder;
        /** The codec was reset: later changes are ignored. */
        public boolean codecReset;

        public CodecCallback(VideoEncoder encoder) {
            this.encoder = encoder;
        }

        public void onOutputFormatChanged(MediaFormat format) {
            // The format reaches the callback only through the encoder's executor, never on the
            // codec's thread.
            encoder.executor.execute(new app.dispatch.DispatchTask(this, 11, format));
        }
    }
}
