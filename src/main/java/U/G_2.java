package U;

import android.media.MediaFormat;
import android.view.Surface;

import app.camera.DispatchTask;

import audio.AudioSource;

import concurrent.FutureAdapter;

import encoder.EncoderCallback;

import java.util.concurrent.Future;
import java.util.function.Consumer;

import scheduling.SerialExecutor;

import video.Recording;
import video.RecordingEvent;
import video.RecordingSettings;
import video.RecordingStats;

/** The video recorder: its work runs in order on its sequential executor. */
public final class G_2 {
    public final SerialExecutor sequentialExecutor;
    public final AudioSource audioSource;
    /** The video source's state. */
    public Y_2.a_2 Y = Y_2.a_2.INACTIVE;
    /** The surface the camera records to; null while there is none. */
    public Surface A;
    /** The video encoder; null until it is set up. */
    public b0.r_2 E;
    /** The recording in progress. */
    public i_2 p;
    /** A pending retry of the video setup. */
    public j_2 f0;
    /** Ends the wait for frames after the source stopped streaming. */
    public Future Z_3;
    /** The recorder must be reset before the next start. */
    public boolean a0;
    public boolean released;
    public boolean pendingStop;
    /** A new setup is to follow the reset. */
    public boolean setUpAgain;
    public MediaFormat videoOutputFormat;
    public long recordedNanos;
    public long recordedBytes;

    public G_2(SerialExecutor sequentialExecutor, AudioSource audioSource) {
        this.sequentialExecutor = sequentialExecutor;
        this.audioSource = audioSource;
    }

    /** Stops the recording, on the sequential executor. */
    public void stop(Recording recording) {
        sequentialExecutor.execute(new DispatchTask(this, 7, recording));
    }

    public void onSourceStateChanged(Y_2.a_2 state) {
        sequentialExecutor.execute(new app.dispatch.DispatchTask(this, 9, state));
    }

    public boolean hasAudio() {
        return audioSource != null;
    }

    public RecordingStats currentStats() {
        return new RecordingStats(recordedNanos, recordedBytes);
    }

    /** Resets: the encoder is released and dropped. */
    public void u(boolean setUpAgain) {
        b0.r_2 encoder = E;
        E = null;
        if (encoder != null) {
            encoder.release();
        }
        this.setUpAgain = setUpAgain;
    }

    /** Finalizes the recording with an error. */
    public void r(i_2 recording, int error, Throwable cause) {
        if (recording == p) {
            p = null;
        }
        recording.dispatchEvent(new RecordingEvent.Finalized(recording.getSettings(), currentStats(), error, cause));
    }

    /** Tells the encoder that its source sends no more frames. */
    public static void q(b0.r_2 encoder) {
        encoder.signalSourceStopped();
    }

    /** A recording the recorder runs; a persistent one outlives its source going inactive. */
    public static final class i_2 extends Recording {
        private final boolean persistent;

        public i_2(RecordingSettings settings, java.util.concurrent.Executor executor, Consumer<RecordingEvent> listener, boolean persistent) {
            super(settings, executor, listener);
            this.persistent = persistent;
        }

        public boolean o() {
            return persistent;
        }
    }

    /** A scheduled retry of the video setup. */
    public static final class j_2 {
        /** Cancelled already. */
        public boolean d;
        public Future f;
    }

    /** Told of audio errors: only audio source failures reach its callback. */
    public static final class ErrorHandler {
        public final Consumer<Throwable> callback;

        public ErrorHandler(Consumer<Throwable> callback) {
            this.callback = callback;
        }
    }

    /** Ends the encoding future when the encoder stops or fails, then leaves the encoder's callbacks. */
    public static final class EncoderStartCallback implements EncoderCallback {
        public final G_2 recorder;
        public final FutureAdapter.Completer completer;
        public final i_2 recording;
        private final b0.r_2 encoder;

        public EncoderStartCallback(G_2 recorder, FutureAdapter.Completer completer, i_2 recording) {
            this.recorder = recorder;
            this.completer = completer;
            this.recording = recording;
            this.encoder = recorder.E;
        }

        @Override
        public void onEncodeStop() {
            completer.set(null);
            encoder.executor.execute(new DispatchTask(encoder, 12, this));
        }

        @Override
        public void onEncodeError(Throwable error) {
            completer.setException(error);
        }

        @Override
        public void onOutputConfigUpdate(MediaFormat format) {
            recorder.videoOutputFormat = format;
        }
    }
}
