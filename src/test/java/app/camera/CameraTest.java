/*
 * Robolectric tests that build camera classes directly, drive them through their callbacks and
 * numbered task kinds, and check results through futures, the shared received list and the
 * closedImages counter. Work sent to mainExecutor runs when idleMainLooper drains the main looper,
 * so tests check state before and after each drain; callbacks on directExecutor run at once on the
 * calling thread. outcomeOf reads any future without blocking.
 */
package app.camera;

import static android.hardware.camera2.CaptureResult.*;
import static app.TaskHelpers.*;
import static core.SurfaceRequest.Format.*;
import static core.CameraInternal.State.*;
import static gl.GlChecks.InputFormat.*;
import static impl.Config.Priority.*;
import static java.util.Arrays.asList;
import static java.util.List.of;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.graphics.*;
import android.hardware.camera2.*;
import androidx.camera.core.ImageProxy;
import callbacks.*;
import camera2.*;
import capture.*;
import com.google.common.util.concurrent.*;
import concurrent.FutureAdapter;
import core.*;
import core.StateObservable.*;
import futureutil.PendingFutures;
import impl.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import processing.*;
import surfaces.*;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    Executor mainExecutor = executors.MainExecutors.mainThread();
    Executor directExecutor = MoreExecutors.directExecutor();
    /**
     * JUnit makes a new instance for each test, so this list and closedImages start empty in every
     * test.
     */
    List<Object> received = new ArrayList<>();
    int closedImages;
    /**
     * Both capture callbacks and the third callback append to received, so its order records the
     * order in which they fired.
     */
    ExecutorHolder captureRequest = new ExecutorHolder(directExecutor, new ExecutorHolder.CapturedCallback() {
        public void onCaptureSuccess(ImageProxy image) {
            received.add(image);
        }

        public void onPostviewBitmapAvailable(Bitmap bitmap) {
            received.add(bitmap);
        }
    }, received::add);

    /**
     * Gives the value of a done future, "-" while pending, or the cause of its failure; a
     * cancelled future ends in CancellationException, whose cause is null, so it reads the same as
     * a null value.
     */
    private static Object outcomeOf(Future<?> future) {
        try {
            return future.isDone() ? future.get() : "-";
        } catch (Exception e) {
            return e.getCause();
        }
    }

    private static TotalCaptureResult resultWithAeState(int aeState) {
        return TotalCaptureResultBuilder.newBuilder().set(CONTROL_AE_STATE, aeState).build();
    }

    /**
     * Fake 2x2 image whose three planes wrap the same bytes; close only increments closedImages,
     * which is how tests see that an image was released.
     */
    private ImageProxy image(int format, byte[] bytes) {
        return new ImageProxy() {
            public void close() {
                closedImages++;
            }

            public int getFormat() {
                return format;
            }

            public int getWidth() {
                return 2;
            }

            public int getHeight() {
                return 2;
            }

            public PlaneProxy[] getPlanes() {
                PlaneProxy plane = () -> java.nio.ByteBuffer.wrap(bytes);
                return new PlaneProxy[] {plane, plane, plane};
            }
        };
    }

    // CameraControlState, DispatchTask 0, ActiveStateUpdater: options reach an active camera.
    @Test
    public void options() {
        CameraControl camera = new CameraControl(mainExecutor);
        CameraControlState state = camera.controlState;
        Config.Option<String> option = new Config.Option<>("a");
        MutableConfig config = MutableConfig.create();
        config.insertOption(option, REQUIRED, "x");
        ConfigHolder holder = ConfigHolder.Builder.create(config).build();
        // The holder keeps the priority the option was inserted with.
        assertEquals(REQUIRED, holder.getOptionPriority(option));
        ListenableFuture<Void> first = state.updateOptions(holder);
        idleMainLooper();
        ListenableFuture<Void> second = state.updateOptions(holder);
        idleMainLooper();
        // After two updates and a drain, the first has failed with UpdateException while the
        // second, checked below, is still pending.
        assertTrue(outcomeOf(first) instanceof CameraErrors.UpdateException);
        camera.setActive(false);
        idleMainLooper();
        assertEquals("-", outcomeOf(second));
        // Deactivating leaves no session options and the second update waiting.
        assertNull(camera.sessionOptions);
        camera.setActive(true);
        idleMainLooper();
        assertNull(outcomeOf(second));
        // Once active, the pending update completes and its option reaches the session at
        // OPTIONAL, not the REQUIRED it was inserted with.
        assertEquals(OPTIONAL, camera.sessionOptions.getOptionPriority(option));
        ListenableFuture<Void> cleared = state.clearOptions();
        idleMainLooper();
        assertNull(outcomeOf(cleared));
        assertTrue(camera.sessionOptions.listOptions().isEmpty());
        ListenableFuture<Void> dropped = state.updateOptions(holder);
        // Deactivating before the looper runs the update makes it fail instead of waiting.
        camera.setActive(false);
        idleMainLooper();
        assertTrue(outcomeOf(dropped) instanceof CameraErrors.UpdateException);
    }

    // CrashlyticsTaskHandler.apply 1 waits for a result or times out; 5 calls a factory.
    @Test
    public void results() throws Exception {
        CameraControl camera = new CameraControl(mainExecutor);
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        CrashlyticsTaskHandler waitForResult = new CrashlyticsTaskHandler(1, new pipeline.CapturePipeline.Pipeline(camera, scheduler));
        ListenableFuture<?> waited = waitForResult.apply(null);
        idleMainLooper();
        TotalCaptureResult result = resultWithAeState(CONTROL_AE_STATE_SEARCHING);
        camera.dispatcher.onCaptureCompleted(null, null, result);
        idleMainLooper();
        // A SEARCHING result leaves the wait pending; the FLASH_REQUIRED one below completes it
        // with that very result.
        assertEquals("-", outcomeOf(waited));
        result = resultWithAeState(CONTROL_AE_STATE_FLASH_REQUIRED);
        camera.dispatcher.onCaptureCompleted(null, null, result);
        idleMainLooper();
        assertEquals(result, outcomeOf(waited));
        waited = waitForResult.apply(null);
        idleMainLooper();
        // One listener while the second wait is pending: the finished first wait left none behind.
        assertEquals(1, camera.dispatcher.listeners.size());
        // No result comes: the wait times out with null.
        assertNull(waited.get(5, TimeUnit.SECONDS));
        scheduler.shutdown();
        scheduler.awaitTermination(5, TimeUnit.SECONDS);
        idleMainLooper();
        // The timed-out wait's listener is removed once the pending main-looper work runs.
        assertTrue(camera.dispatcher.listeners.isEmpty());
        kotlin.jvm.functions.Function1 factory = value -> Futures.immediateFuture(value + "!");
        // Kind 5 applies the factory to the argument and returns its future: "a" gives "a!".
        assertEquals("a!", new CrashlyticsTaskHandler(5, factory).apply("a").get());
    }

    // CallbackAdapter.apply, onSessionSurface; DeferrableSurface termination (DispatchTask 4).
    @Test
    public void surfaces() {
        DeferrableSurface surface = new DeferrableSurface();
        CallbackAdapter adapter = new CallbackAdapter(new SyncCaptureSession(), 0, new ArrayList<>(asList(null, surface)));
        // An empty list fails with IllegalArgumentException.
        assertTrue(outcomeOf(adapter.apply(of())) instanceof IllegalArgumentException);
        // A null value at index 1 is reported as a ClosedException for the surface at index 1 of
        // the adapter's list.
        assertEquals(surface, ((DeferrableSurface.ClosedException) outcomeOf(adapter.apply(asList("x", null)))).surface);
        // With no null values, the list itself comes back as the result.
        assertEquals(of("x", "y"), outcomeOf(adapter.apply(asList("x", "y"))));
        CaptureSession session = new CaptureSession();
        new CallbackAdapter(session, 0, (SessionSurface.Listener) received::add).onSessionSurface(null);
        assertEquals(of(session), received);
        DeferrableSurface cancelled = new DeferrableSurface();
        // activeCount is static and shared, so the test compares against its value just before
        // close rather than an absolute number.
        int active = DeferrableSurface.activeCount.get();
        surface.close();
        assertNull(outcomeOf(surface.closeFuture));
        assertEquals(active - 1, DeferrableSurface.activeCount.get());
        cancelled.terminationFuture.cancel(true);
        // Once its termination future is cancelled, running kind 4 on the surface throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> runCameraTask(cancelled, 4, ""));
    }

    // DispatchTask 1 sets the GL input format; DispatchTask 6 adds a provider's surface.
    @Test
    public void outputs() {
        OutputSurface output = new OutputSurface();
        output.glThread = Thread.currentThread();
        OutputPipeline pipeline = new OutputPipeline(output);
        Runnable yuvInfo = new DispatchTask(new CallbackAdapter(pipeline, 0, new SurfaceRequest(HDR_10_BIT)), 1, new ImageInfo(true));
        // Before initFlag is set, the task throws IllegalStateException.
        assertThrows(IllegalStateException.class, yuvInfo::run);
        output.initFlag.set(true);
        yuvInfo.run();
        yuvInfo.run();
        // Running it twice builds the program once: the same input format does not rebuild it.
        assertEquals(1, output.programCount);
        // An HDR_10_BIT request with this image info selects YUV; the STANDARD request below
        // selects DEFAULT.
        assertEquals(YUV, output.programFormat);
        new CallbackAdapter(pipeline, 0, new SurfaceRequest(STANDARD)).onImageInfo(new ImageInfo(true));
        assertEquals(DEFAULT, output.programFormat);
        SurfaceOutputManager manager = new SurfaceOutputManager(new scheduling.RenderExecutor(new android.os.Handler()), new SurfaceRenderer());
        android.view.Surface provided = new android.view.Surface(new SurfaceTexture(0));
        SurfaceProvider provider = (executor, closeListener) -> provided;
        manager.addOutput(provider);
        // Runs the work addOutput leaves on the main looper before the map is read.
        idleMainLooper();
        assertEquals(provided, manager.surfaces.get(provider));
    }

    // DispatchTask 9, 26 and the callback wrappers reach their delegates.
    @Test
    public void forwarded() {
        video.RecordingSession recording = new video.RecordingSession();
        SurfaceRegistry.Builder builder = new SurfaceRegistry.Builder();
        builder.requestBuilder.captureCallbacks.add(recording);
        builder.sessionCallbacks.add(recording);
        runCameraTask(recording, 9, builder);
        assertTrue(builder.sessionCallbacks.isEmpty() && builder.requestBuilder.captureCallbacks.isEmpty());
        SurfaceRegistry registry = new SurfaceRegistry(null, null);
        // Kind 26 passes the registry to the listener, which makes it the first entry of received.
        runCameraTask((SurfaceRegistry.Listener) received::add, 26, registry);
        new DeviceCallbacks.StateWrapper(new CameraDevice.StateCallback() {
            public void onOpened(CameraDevice device) {
            }

            public void onDisconnected(CameraDevice device) {
            }

            public void onError(CameraDevice device, int error) {
            }

            public void onClosed(CameraDevice device) {
                received.add("d");
            }
        }, directExecutor).onClosed(null);
        CameraCallbacks.SessionStateWrapper sessionCallback = new CameraCallbacks.SessionStateWrapper(new CameraCaptureSession.StateCallback() {
            public void onConfigured(CameraCaptureSession session) {
                received.add("c");
            }

            public void onConfigureFailed(CameraCaptureSession session) {
            }

            public void onCaptureQueueEmpty(CameraCaptureSession session) {
                received.add("q");
            }
        }, directExecutor);
        sessionCallback.onConfigured(null);
        sessionCallback.onCaptureQueueEmpty(null);
        PreviewSurfaceRequest surfaceRequest = new PreviewSurfaceRequest(null);
        new Preview(received::add, directExecutor).sendSurfaceRequest(surfaceRequest);
        // Every wrapper here uses directExecutor, so each delegate ran during its call and
        // received keeps call order.
        assertEquals(of(registry, "d", "c", "q", surfaceRequest), received);
    }

    // CrashlyticsTaskHandler.onImageAvailable, DispatchTask 2: postview bitmaps.
    @Test
    public void postview() {
        CaptureStage stage = new CaptureStage(new StageOutput());
        // Input 35 matches yuvImage's format; the node connected at the end uses 1 and rejects the
        // same image.
        new ProcessingNode(new ProcessingNode.Input(35), directExecutor).connect(stage.output);
        CrashlyticsTaskHandler listener = new CrashlyticsTaskHandler(0, stage);
        ImageProxy yuvImage = image(35, new byte[6]);
        listener.onImageAvailable(() -> yuvImage);
        // With no capture request on the stage, the image is only closed.
        assertEquals(1, closedImages);
        stage.request = new CaptureHolder(new CaptureSessionState(captureRequest), null);
        listener.onImageAvailable(() -> yuvImage);
        // The bitmap goes to received through the main looper, so nothing arrives until the drain.
        assertTrue(received.isEmpty());
        idleMainLooper();
        assertTrue(received.get(0) instanceof Bitmap);
        // An empty JPEG fails to decode and is closed.
        listener.onImageAvailable(() -> image(256, null));
        idleMainLooper();
        assertEquals(2, closedImages);
        assertEquals(1, received.size());
        new ProcessingNode(new ProcessingNode.Input(1), directExecutor).connect(stage.output);
        assertThrows(IllegalArgumentException.class, () -> listener.onImageAvailable(() -> yuvImage));
    }

    // DispatchTask 3 and app.dispatch.DispatchTask 2, 3, 4: a capture's final results.
    @Test
    public void finalResult() {
        CaptureSessionState sessionState = new CaptureSessionState(captureRequest);
        SettableFuture<Object> captured = SettableFuture.create();
        CaptureHolder holder = new CaptureHolder(sessionState, captured);
        ImageProxy jpeg = image(256, null);
        Runnable finalResult = new DispatchTask(holder, 3, jpeg);
        // Kind 3 throws IllegalStateException while the capture future is not done.
        assertThrows(IllegalStateException.class, finalResult::run);
        captured.set(null);
        finalResult.run();
        assertTrue(sessionState.completed);
        // Completing the future lets kind 3 mark the session completed and pass the image to the
        // capture callback.
        assertEquals(of(jpeg), received);
        sessionState.aborted = true;
        // With the session aborted, running again and running app.dispatch kind 2 add nothing, as
        // the final check of received shows.
        finalResult.run();
        runDispatchTask(holder, 2, null);
        PendingCaptures pending = new PendingCaptures();
        pending.captures.add(sessionState);
        runDispatchTask(pending, 3, sessionState);
        assertTrue(pending.captures.isEmpty());
        ImageCapture.OutputFileResults saved = new ImageCapture.OutputFileResults(null);
        runDispatchTask(captureRequest, 4, saved);
        // Kind 4 hands the saved-file result to the capture callback, after the earlier image.
        assertEquals(of(jpeg, saved), received);
    }

    // CallbackAdapter 1, CrashlyticsTaskHandler 4, app.dispatch.DispatchTask 5, 24: start-up tasks.
    @Test
    public void startup() {
        CameraSetup setup = new CameraSetup(mainExecutor);
        android.app.Application context = RuntimeEnvironment.getApplication();
        Future<?> future = FutureAdapter.getFuture(new CallbackAdapter(setup, 1, context));
        // The setup future stays pending until the main looper runs; then it completes with null
        // and the application context is stored.
        assertEquals("-", outcomeOf(future));
        idleMainLooper();
        assertNull(outcomeOf(future));
        assertEquals(context, setup.appContext);
        PendingFutures.PendingFuture<Object> pending = new PendingFutures.PendingFuture<>();
        pending.completer.set(1);
        assertEquals(1, outcomeOf(pending.future));
        ObserverWrapper observer = new ObserverWrapper(received::add, directExecutor);
        observer.update(new Result(OPEN));
        observer.active.set(false);
        observer.update(new Result(CLOSED));
        // With active false the observer drops updates, so only OPEN arrives.
        assertEquals(of(OPEN), received);
        CameraImpl camera = new CameraImpl();
        // The resolver runs kind 24 with the completer, so each getFuture call reports whether the
        // metering-repeating id is attached at that moment.
        FutureAdapter.Resolver isAttached = completer -> {
            runDispatchTask(camera, 24, completer);
            return "";
        };
        // Without a MeteringRepeating the answer is false; after its id is added to attached it is
        // true.
        assertEquals(false, outcomeOf(FutureAdapter.getFuture(isAttached)));
        camera.meteringRepeating = new MeteringRepeating();
        camera.attachState.attached.add(CameraImpl.meteringRepeatingId(camera.meteringRepeating));
        assertEquals(true, outcomeOf(FutureAdapter.getFuture(isAttached)));
    }
}
