package video;

import android.media.MediaFormat;
import android.view.Surface;

import app.camera.DispatchTask;

import audio.AudioSource;

import concurrent.FutureAdapter;

import encoder.EncoderCallback;
import encoder.VideoEncoder;

import java.util.concurrent.Future;
import java.util.function.Consumer;

import scheduling.SerialExecutor;

/** The video recorder: its work runs in order on its sequential executor. */
public final class VideoRecorder {
    public final SerialExecutor sequentialExecutor;
    public final AudioSource audioSource;
    /** The video source's state. */
    public VideoOutput.SourceState sourceState = VideoOutput.SourceState.INACTIVE;
    /** The surface the camera records to; null while there is none. */
    public Surface surface;
    /** The video encoder; null until it is set up. */
    public VideoEncoder videoEncoder;
    /** The recording in progress. */
    public ActiveRecording activeRecording;
    /** A pending retry of the video setup. */
    public SetupRetry setupRetry;
    /** Ends the wait for frames after the source stopped streaming. */
    public Future sourceNonStreamingTimeout;
    /** The recorder must be reset before the next start. */
    public boolean needsReset;
    public boolean released;
    public boolean pendingStop;
    /** A new setup is to follow the reset. */
    public boolean setUpAgain;
    public MediaFormat videoOutputFormat;
    /**
     * Nanoseconds and bytes recorded so far; currentStats reads these two.
     */
    public long recordedNanos;
    public long recordedBytes;

    public VideoRecorder(SerialExecutor sequentialExecutor, AudioSource audioSource) {
        this.sequentialExecutor = sequentialExecutor;
        this.audioSource = audioSource;
    }

    /** Stops the recording, on the sequential executor. */
    public void stop(Recording recording) {
        // Only queued here; the stop runs after all recorder work queued before it.
        sequentialExecutor.execute(new DispatchTask(this, 7, recording));
    }

    public void onSourceStateChanged(VideoOutput.SourceState state) {
        // Queued with the other recorder work, so a state change never overtakes work queued
        // before it.
        sequentialExecutor.execute(new app.dispatch.DispatchTask(this, 9, state));
    }

    public boolean hasAudio() {
        // A null audio source means the recorder has no audio.
        return audioSource != null;
    }

    public RecordingStats currentStats() {
        // A snapshot of the counters; later recording does not change the returned stats.
        return new RecordingStats(recordedNanos, recordedBytes);
    }

    /** Resets: the encoder is released and dropped. */
    public void reset(boolean setUpAgain) {
        VideoEncoder encoder = videoEncoder;
        // Cleared before release, so videoEncoder is already null while release runs, and a second
        // reset does not release it again.
        videoEncoder = null;
        if (encoder != null) {
            encoder.release();
        }
        // Set even when there was no encoder to release.
        this.setUpAgain = setUpAgain;
    }

    /** Finalizes the recording with an error. */
    public void finalizeRecording(ActiveRecording recording, int error, Throwable cause) {
        // Only the active recording is cleared. Finalizing another recording still sends its event
        // but leaves activeRecording as it is.
        if (recording == activeRecording) {
            activeRecording = null;
        }
        // The event goes to the recording's listener on that recording's executor.
        recording.dispatchEvent(new RecordingEvent.Finalized(recording.getSettings(), currentStats(), error, cause));
    }

    /** Tells the encoder that its source sends no more frames. */
    public static void notifySourceStopped(VideoEncoder encoder) {
        // Static: acts on the given encoder, not on any recorder's videoEncoder.
        encoder.signalSourceStopped();
    }

    /** A recording the recorder runs; a persistent one outlives its source going inactive. */
    public static final class ActiveRecording extends Recording {
        private final boolean persistent;

        public ActiveRecording(RecordingSettings settings, java.util.concurrent.Executor executor, Consumer<RecordingEvent> listener, boolean persistent) {
            super(settings, executor, listener);
            this.persistent = persistent;
        }

        public boolean isPersistent() {
            return persistent;
        }
    }

    /** A scheduled retry of the video setup. */
    public static final class SetupRetry {
        /** Cancelled already. */
        public boolean cancelled;
        public Future future;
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
        public final VideoRecorder recorder;
        public final FutureAdapter.Completer completer;
        public final ActiveRecording recording;
        private final VideoEncoder encoder;

        public EncoderStartCallback(VideoRecorder recorder, FutureAdapter.Completer completer, ActiveRecording recording) {
            this.recorder = recorder;
            this.completer = completer;
            this.recording = recording;
            // Keeps the encoder current at construction, so leaving acts on that encoder even
            // after a reset has cleared videoEncoder.
            this.encoder = recorder.videoEncoder;
        }

        @Override
        public void onEncodeStop() {
            // Completed before leaving the callbacks, so the future ends even if the follow-up
            // task is delayed.
            completer.set(null);
            // Leaving runs later, on the encoder's own executor, not inside this callback.
            encoder.executor.execute(new DispatchTask(encoder, 12, this));
        }

        @Override
        public void onEncodeError(Throwable error) {
            // On error only the future fails; this callback does not leave the encoder here.
            completer.setException(error);
        }

        @Override
        public void onOutputConfigUpdate(MediaFormat format) {
            // Stored on the recorder; each update replaces the last.
            recorder.videoOutputFormat = format;
        }
    }
}
