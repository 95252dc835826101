/*
 * Tests video recording parts: VideoRecorder stopping and source-state handling, VideoEncoder
 * input buffers and format callbacks, and several numbered camera and dispatch tasks that hand
 * values on to executors, listeners and callbacks. JUnit builds fresh fields for each test, and
 * most work runs on a direct executor so callbacks finish inline, with recording events collected
 * in the shared events list. Tests that need control over timing give the encoder queuedTasks::add
 * as its executor and drain it with runQueuedTasks. Log output is checked through Robolectric's
 * ShadowLog.
 */
package app.video;

import static app.TaskHelpers.*;
import static com.google.common.util.concurrent.MoreExecutors.directExecutor;
import static org.junit.Assert.*;
import static video.VideoOutput.SourceState.*;

import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.MediaFormat;
import android.os.Process;
import android.os.StrictMode;
import android.view.Surface;
import androidx.fragment.app.*;
import app.camera.CallbackAdapter;
import audio.AudioSource;
import audio.AudioSourceException;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import concurrent.FutureAdapter;
import encoder.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import scheduling.SerialExecutor;
import video.RecordingEvent.Finalized;
import video.*;
import video.VideoRecorder.*;
import work.*;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * The direct executor runs each task on the calling thread, so the assertions right after a
     * call see its effects.
     */
    Executor directExecutor = directExecutor();
    AudioSource audioSource = new AudioSource();
    /**
     * The recorder's own work goes through a SerialExecutor over the direct executor.
     */
    VideoRecorder recorder = new VideoRecorder(new SerialExecutor(directExecutor), audioSource);
    VideoEncoder encoder = new VideoEncoder(directExecutor);
    List<Object> events = new ArrayList<>();
    /**
     * The default recording is not persistent; newRecording(true) gives the persistent one used in
     * the reset case.
     */
    ActiveRecording recording = newRecording(false);
    ArrayDeque<Runnable> queuedTasks = new ArrayDeque<>();

    ActiveRecording newRecording(boolean persistent) {
        // Each recording targets file "v" and adds its events to the shared events list.
        return new ActiveRecording(new RecordingSettings(new java.io.File("v"), true), directExecutor, events::add, persistent);
    }

    private static String logsFor(String tag) {
        return ShadowLog.getLogsForTag(tag).toString();
    }

    /**
     * Keeps running until the queue is empty, including any tasks that are queued while the loop
     * runs.
     */
    void runQueuedTasks() {
        while (!queuedTasks.isEmpty()) {
            queuedTasks.poll().run();
        }
    }

    // app.camera.DispatchTask 7, 12: a stop finalizes.
    @Test
    public void stopFinalizes() {
        recorder.videoEncoder = encoder;
        recorder.activeRecording = recording;
        recorder.recordedBytes = 9;
        // This CallbackAdapter makes the recorder's sequential executor the encoder's callback
        // executor, and its future completes once stop finalizes.
        ListenableFuture<?> encodingFuture = FutureAdapter.getFuture(new CallbackAdapter(recorder, 0, recording));
        assertSame(recorder.sequentialExecutor, encoder.callbackExecutor);
        // Stopping the active recording finalizes it: the Finalized event carries the recording's
        // settings, 9 bytes taken from recordedBytes and error 0, and the encoder's callbacks are
        // cleared.
        recorder.stop(recording);
        assertTrue(encodingFuture.isDone());
        assertTrue(encoder.callbacks.isEmpty());
        Finalized finalized = (Finalized) events.get(0);
        assertSame(recording.getSettings(), finalized.settings);
        assertEquals(9, finalized.stats.bytes);
        assertEquals(0, finalized.error);
    }

    // app.camera.DispatchTask 7: a stale stop is ignored; no encoder: pending.
    @Test
    public void stopPendingOrIgnored() {
        recorder.activeRecording = recording;
        // A stop for a recording other than the active one is ignored and leaves the audio source
        // recording.
        recorder.stop(newRecording(false));
        assertTrue(audioSource.recording);
        // With no videoEncoder set, stopping the active recording only sets pendingStop and sends
        // no event.
        recorder.stop(recording);
        assertTrue(recorder.pendingStop);
        assertTrue(events.isEmpty());
    }

    // app.dispatch.DispatchTask 9: state changes; a cancelled timeout stops the source.
    @Test
    public void sourceState() {
        recorder.videoEncoder = encoder;
        // A change to the state the recorder already has is logged as "same state" and changes
        // nothing else.
        recorder.onSourceStateChanged(INACTIVE);
        assertTrue(logsFor("Recorder").contains("same state: INACTIVE"));
        // With a timeout future that is already done, switching to ACTIVE_NON_STREAMING records
        // and logs the state but does not stop the encoder's source.
        recorder.sourceNonStreamingTimeout = Futures.immediateFuture(1);
        recorder.onSourceStateChanged(ACTIVE_NON_STREAMING);
        assertSame(ACTIVE_NON_STREAMING, recorder.sourceState);
        assertTrue(logsFor("Recorder").contains("transitioned to state: ACTIVE_NON_STREAMING"));
        assertFalse(encoder.sourceStopped);
        recorder.onSourceStateChanged(ACTIVE_STREAMING);
        // With a pending timeout, going from streaming to non-streaming cancels that timeout and
        // stops the encoder's source.
        recorder.sourceNonStreamingTimeout = SettableFuture.create();
        recorder.onSourceStateChanged(ACTIVE_NON_STREAMING);
        assertTrue(recorder.sourceNonStreamingTimeout.isCancelled());
        assertTrue(encoder.sourceStopped);
    }

    // app.dispatch.DispatchTask 9, INACTIVE: reset, or error 4.
    @Test
    public void inactive() {
        recorder.sourceState = ACTIVE_STREAMING;
        recorder.videoEncoder = encoder;
        recorder.setupRetry = new SetupRetry();
        SettableFuture<Object> pendingSetUp = SettableFuture.create();
        recorder.setupRetry.future = pendingSetUp;
        // Going INACTIVE cancels the pending setup retry, clears it, and both releases and drops
        // the encoder.
        recorder.onSourceStateChanged(INACTIVE);
        assertTrue(pendingSetUp.isCancelled());
        assertNull(recorder.setupRetry);
        assertNull(recorder.videoEncoder);
        assertSame(VideoEncoder.InternalState.RELEASED, encoder.state);
        // With a surface and a persistent active recording, INACTIVE sets needsReset and finalizes
        // nothing.
        recorder.surface = new Surface(new SurfaceTexture(0));
        recorder.activeRecording = newRecording(true);
        recorder.sourceState = ACTIVE_STREAMING;
        recorder.onSourceStateChanged(INACTIVE);
        assertTrue(recorder.needsReset);
        assertTrue(events.isEmpty());
        // With the non-persistent recording, INACTIVE finalizes it with error 4 and clears
        // activeRecording.
        recorder.activeRecording = recording;
        recorder.sourceState = ACTIVE_STREAMING;
        recorder.onSourceStateChanged(INACTIVE);
        assertEquals(4, ((Finalized) events.get(0)).error);
        assertNull(recorder.activeRecording);
    }

    // app.camera.DispatchTask 10: only audio source errors are passed on.
    @Test
    public void audioErrors() {
        List<Throwable> received = new ArrayList<>();
        ErrorHandler handler = new ErrorHandler(received::add);
        Throwable sourceError = new AudioSourceException("mic");
        // The AudioSourceException reaches the handler and the IllegalStateException does not;
        // both are logged under Recorder, which gives two entries.
        runCameraTask(handler, 10, sourceError);
        runCameraTask(handler, 10, new IllegalStateException("io"));
        assertEquals(List.of(sourceError), received);
        assertEquals(2, ShadowLog.getLogsForTag("Recorder").size());
    }

    // app.camera.DispatchRunnable 17: a buffer acquisition, served or cancelled.
    @Test
    public void acquireBuffer() throws Exception {
        // The encoder posts to queuedTasks, so each step of acquisition runs by hand:
        // acquireBuffer only queues work, a future is pending once that first task runs, and
        // draining the queue serves the buffer and empties pendingFutures.
        VideoEncoder.InputBufferHolder input = new VideoEncoder.InputBufferHolder(new VideoEncoder(queuedTasks::add), 8);
        ListenableFuture<?> acquired = input.acquireBuffer();
        assertTrue(input.pendingFutures.isEmpty());
        queuedTasks.poll().run();
        assertEquals(1, input.pendingFutures.size());
        runQueuedTasks();
        assertSame(input.buffer, Futures.getDone(acquired));
        assertTrue(input.pendingFutures.isEmpty());
        acquired = input.acquireBuffer();
        queuedTasks.poll().run();
        Future<?> inner = input.pendingFutures.iterator().next();
        // Cancelling the outer future cancels the inner pending one, and after the queue drains
        // the buffer itself is still not marked cancelled.
        acquired.cancel(true);
        assertTrue(inner.isCancelled());
        runQueuedTasks();
        assertTrue(input.pendingFutures.isEmpty());
        assertFalse(input.buffer.cancelled);
    }

    // app.dispatch.DispatchTask 10: a served buffer is cancelled.
    @Test
    public void cancelInput() {
        VideoEncoder.InputBufferHolder input = new VideoEncoder.InputBufferHolder(encoder, 4);
        // Task 10 with a future that already holds the buffer cancels that buffer; with a failed
        // future it logs "Unable to cancel" instead.
        runDispatchTask(input, 10, Futures.immediateFuture(input.buffer));
        assertTrue(input.buffer.cancelled);
        runDispatchTask(input, 10, Futures.immediateFailedFuture(new Exception("x")));
        assertTrue(logsFor("VideoEncoder").contains("Unable to cancel"));
    }

    // app.dispatch.DispatchTask 11: a new format reaches the callback.
    @Test
    public void formatChange() {
        EncoderStartCallback callback = new EncoderStartCallback(recorder, null, null);
        encoder.setEncoderCallback(callback, directExecutor);
        VideoEncoder.CodecCallback codecCallback = new VideoEncoder.CodecCallback(encoder);
        MediaFormat format = new MediaFormat();
        // While the encoder is not STARTED, the new format is dropped.
        codecCallback.onOutputFormatChanged(format);
        assertNull(recorder.videoOutputFormat);
        encoder.state = VideoEncoder.InternalState.STARTED;
        // When STARTED but after a codec reset, the format is dropped and the case is logged.
        codecCallback.codecReset = true;
        codecCallback.onOutputFormatChanged(format);
        assertNull(recorder.videoOutputFormat);
        assertTrue(logsFor("VideoEncoder").contains("after codec is reset"));
        codecCallback.codecReset = false;
        // When STARTED with no reset, the format reaches the EncoderStartCallback, which stores it
        // on the recorder.
        codecCallback.onOutputFormatChanged(format);
        assertSame(format, recorder.videoOutputFormat);
        // With an executor that rejects every task, the post fails, and the failure is logged
        // rather than thrown.
        encoder.setEncoderCallback(callback, task -> { throw new RejectedExecutionException(); });
        codecCallback.onOutputFormatChanged(format);
        assertTrue(logsFor("VideoEncoder").contains("Unable to post"));
    }

    // app.camera.DispatchTask 8 re-posts the task; 21 gives the owner the outcome.
    @Test
    public void executorTasks() throws Exception {
        int[] runs = {0};
        // Task 8 does not run the runnable itself; it posts it through the SerialExecutor to
        // queuedTasks, so runs stays 0 until the queue drains.
        runCameraTask(new SerialExecutor(queuedTasks::add), 8, (Runnable) () -> runs[0]++);
        assertEquals(0, runs[0]);
        runQueuedTasks();
        assertEquals(1, runs[0]);
        SettableFuture<Object> succeeded = SettableFuture.create();
        SettableFuture<Object> failed = SettableFuture.create();
        // Task 21 runs the runnable, then completes the wrapper's future with null on success or
        // fails it with the thrown exception.
        runCameraTask((Runnable) () -> {}, 21, new Runner.Wrapper(succeeded));
        assertNull(Futures.getDone(succeeded));
        RuntimeException error = new RuntimeException("x");
        runCameraTask((Runnable) () -> { throw error; }, 21, new Runner.Wrapper(failed));
        assertSame(error, assertThrows(ExecutionException.class, () -> Futures.getDone(failed)).getCause());
    }

    // app.camera.DispatchTask 11, 24, app.dispatch.DispatchTask 23: operation, font, response.
    @Test
    public void handedOn() {
        List<Object> received = new ArrayList<>();
        // Each task hands one value to its receiver: the operation's runnable adds 1, the font
        // callback gets Typeface.DEFAULT and the response callback gets the response, so the list
        // order follows the call order.
        runCameraTask(new DefaultSpecialEffectsController(), 11, new SpecialEffectsController.Operation(() -> received.add(1)));
        runCameraTask((fonts.FontLoader.FontCallback) received::add, 24, Typeface.DEFAULT);
        network.Response response = new network.Response(200, "ok");
        runDispatchTask((network.ResponseCallback) received::add, 23, response);
        assertEquals(List.of(1, Typeface.DEFAULT, response), received);
    }

    // app.dispatch.DispatchTask 7: listeners get the state in order.
    @Test
    public void listenersInOrder() {
        ConstraintTracker constraint = new ConstraintTracker(directExecutor);
        List<Object> received = new ArrayList<>();
        constraint.listeners.add(value -> received.add("a" + value));
        constraint.listeners.add(value -> received.add("b" + value));
        // setState calls the listeners in the order they were added, each with the new state.
        constraint.setState(1);
        assertEquals(List.of("a1", "b1"), received);
    }

    // app.dispatch.DispatchTask 22: priority and policy are set.
    @Test
    public void threadFactory() throws Exception {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().build();
        Object[] seen = new Object[2];
        // The thread reads its own priority and StrictMode policy from inside itself, expecting 10
        // and the given policy; join ensures both values are set before the assert.
        Thread thread = new threading.PriorityThreadFactory("w", 10, policy).newThread(() -> {
            seen[0] = Process.getThreadPriority(Process.myTid());
            seen[1] = StrictMode.getThreadPolicy().toString();
        });
        thread.start();
        thread.join();
        assertArrayEquals(new Object[] {10, policy.toString()}, seen);
    }
}
