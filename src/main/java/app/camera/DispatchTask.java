/*
 * Carries deferred work for camera control, image capture, surfaces, video recording, Sentry
 * scopes, push tokens, fonts and Flutter results. The constructors only store their arguments, and
 * two of them fix the type at 5 and 15. Most cases hand the payload to one method of the target.
 * The cases with real logic are option updates (0), postview processing (2), surface termination
 * (4), stopping a recording (7), task wrapping (21), push token changes (22) and capture result
 * dispatch (25).
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.SpecialEffectsController;

import audio.AudioSourceException;

import callbacks.CameraCallbacks;
import callbacks.DeviceCallbacks;

import camera2.CameraControl;
import camera2.SessionConfigResolver;

import capture.CaptureHolder;
import capture.CaptureSessionState;
import capture.ExecutorHolder;
import capture.ImageProcessor;
import capture.ProcessingNode;

import com.google.common.util.concurrent.ListenableFuture;

import com.posthog.PushClient;

import concurrent.FutureAdapter;
import com.google.common.util.concurrent.SettableFuture;

import core.CameraErrors;
import androidx.camera.core.ImageProxy;
import core.ImageInfo;
import core.Logger;
import core.SurfaceProvider;
import core.SurfaceRequest;

import encoder.EncoderCallback;
import encoder.VideoEncoder;

import executors.MainExecutors;

import fonts.FontLoader;

import futures.Futures;

import impl.DeferrableSurface;
import impl.SurfaceRegistry;

import io.flutter.plugin.common.MethodChannel;
import io.sentry.ISentryExecutorService;
import io.sentry.Scopes;
import io.sentry.android.replay.util.ReplayExecutorService;
import io.sentry.cache.PersistingScopeObserver;
import io.sentry.protocol.Contexts;
import io.sentry.protocol.Request;
import io.sentry.protocol.User;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Objects;

import logs.LogMessages;

import media.InputBuffer;

import plugin.PlatformErrors;

import preconditions.Preconditions;

import processing.ProcessedImage;

import push.JsonOptions;
import push.JsonSerializer;
import push.PropertyStore;
import push.PushManager;

import results.ResultTask;

import kotlin.jvm.internal.Intrinsics;

import scheduling.RenderExecutor;
import scheduling.SerialExecutor;

import kotlin.io.CloseableKt;

import surfaces.SurfaceCloseListener;
import surfaces.SurfaceOutputManager;

import java.nio.charset.StandardCharsets;

import threading.Threads;

import video.Recording;
import video.RecordingEvent;
import video.RecordingSession;
import video.RecordingSettings;
import video.RecordingStats;
import video.VideoRecorder;

import work.Runner;

// Runs one of several deferred actions; the type selects which one and how target and payload are used.
public final class DispatchTask implements Runnable {

    public final Object payload;
    public final Object target;
    public final int type;

    /**
     * Type 5: the completer to complete with null and the future to cancel.
     */
    public DispatchTask(FutureAdapter.Completer resultSender, FutureAdapter.AdapterFuture future) {
        payload = resultSender;
        target = future;
        type = 5;
    }

    /**
     * Type 15: the Flutter result to fail and the exception to report.
     */
    public DispatchTask(MethodChannel.Result result, PlatformErrors errors, Exception exception) {
        payload = exception;
        target = result;
        type = 15;
    }

    /**
     * The type picks the case in run, and any value without its own case runs the device-closed
     * default. Target and payload must match the casts of the chosen case, or run throws
     * ClassCastException.
     */
    public DispatchTask(Object target, int type, Object payload) {
        this.payload = payload;
        this.target = target;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            // Registers a new options update. Any earlier waiting completer is failed first, so
            // only the newest caller waits. updatePending is set before the enabled check. If the
            // control is enabled, the session config is resolved, CompletionTask runs on the
            // state's executor and the flag is cleared. If it is disabled, the flag stays true
            // until ActiveStateUpdater enables the control.
            case 0: {
                FutureAdapter.Completer newCompleter = (FutureAdapter.Completer) payload;
                CameraControlState state = (CameraControlState) target;
                state.updatePending = true;
                FutureAdapter.Completer<Void> completer = state.completer;
                if(completer != null) {
                    completer.setException(new CameraErrors.UpdateException("Camera2CameraControl was updated with new options."));
                    state.completer = null;
                }
                state.completer = newCompleter;
                if(state.enabled) {
                    CameraControl camera = state.camera;
                    Objects.requireNonNull(camera);
                    Futures.wrap(FutureAdapter.getFuture(new SessionConfigResolver(14, camera))).whenDone(new CompletionTask(0, state), state.executor);
                    state.updatePending = false;
                }
                return;
            }
            // Forwards the image info to the listener held in target.
            case 1: {
                ImageInfo imageInfo = (ImageInfo) payload;
                SurfaceRequest.Listener listener = (SurfaceRequest.Listener) target;
                listener.onImageInfo(imageInfo);
                return;
            }
            case 2: {
                ProcessingNode node = (ProcessingNode) target;
                // The check allows only the two formats its message names, YUV_420_888 and JPEG.
                // Any other format is rejected before the packet is read.
                boolean supportedFormat = node.input.format == ImageFormat.YUV_420_888 || node.input.format == ImageFormat.JPEG;
                int format = node.input.format;
                Preconditions.checkArgument("Postview only support YUV and JPEG output formats. Output format: " + format, supportedFormat);
                // Processes the packet into an image, converts it to a Bitmap and posts it to the
                // main thread together with the packet's capture holder. On any failure the
                // packet's image proxy is closed here, so the image is released, and the error is
                // logged rather than thrown.
                ImageProcessor.InputPacket inputPacket = (ImageProcessor.InputPacket) payload;
                CaptureHolder captureHolder = inputPacket.captureHolder();
                try {
                    Bitmap bitmap = (Bitmap) node.bitmapConverter.convert((ProcessedImage) node.imageProcessor.apply(inputPacket));
                    MainExecutors.mainThread().execute(new app.dispatch.DispatchTask(captureHolder, 2, bitmap));
                } catch(Exception exception) {
                    inputPacket.imageProxy().close();
                    Logger.errorWithCause("ProcessingNode", "process postview input packet failed.", exception);
                }
                return;
            }
            // Must run on the main thread, and an aborted session is skipped. Otherwise the
            // capture future must already be done; the session is then completed and the image is
            // handed to the session's executor through a ResultTask.
            case 3: {
                CaptureSessionState sessionState = ((CaptureHolder) target).sessionState;
                Threads.checkMainThread();
                if (!sessionState.aborted) {
                    Preconditions.checkState("onImageCaptured() must be called before onFinalResult()", sessionState.request.captureFuture.isDone());
                    sessionState.complete();
                    ImageProxy image = (ImageProxy) payload;
                    Threads.checkMainThread();
                    ExecutorHolder executorHolder = sessionState.executorHolder;
                    executorHolder.executor().execute(new ResultTask(executorHolder, 3, image));
                }
                return;
            }
            // Blocks until the surface's termination future finishes. On success the active count
            // drops by one and the counts are logged. If the future fails, the error is logged
            // with the trace carried in payload. An IllegalArgumentException is then thrown that
            // records the closed flag and the use count, both read under the surface's lock.
            case 4: {
                DeferrableSurface deferrableSurface = (DeferrableSurface) target;
                String trace = (String) payload;
                Objects.requireNonNull(deferrableSurface);
                try {
                    deferrableSurface.terminationFuture.get();
                    deferrableSurface.logCounts(DeferrableSurface.activeCount.decrementAndGet(), DeferrableSurface.totalCount.get(), "Surface terminated");
                    return;
                } catch (Exception ex) {
                    Logger.error("DeferrableSurface", "Unexpected surface termination for " + deferrableSurface + "\nStack Trace:\n" + trace);
                    synchronized(deferrableSurface.lock) {
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                deferrableSurface, deferrableSurface.closed, deferrableSurface.useCount), ex);
                    }
                }
            }
            case 5: {
                FutureAdapter.Completer completer = (FutureAdapter.Completer) payload;
                FutureAdapter.AdapterFuture future = (FutureAdapter.AdapterFuture) target;
                completer.set(null);
                future.cancel(true);
                return;
            }
            // Asks the provider in payload for a surface on the render executor, with a close
            // listener tied to both. The surface is attached to the renderer and recorded under
            // its provider, replacing any earlier entry for that provider.
            case 6: {
                SurfaceOutputManager provider = (SurfaceOutputManager) target;
                RenderExecutor executor = provider.executor;
                SurfaceProvider surfaceProvider = (SurfaceProvider) payload;
                Surface surface = surfaceProvider.provideSurface(executor, new SurfaceCloseListener(provider, surfaceProvider));
                provider.renderer.attachSurface(surface);
                provider.surfaces.put(surfaceProvider, surface);
                return;
            }
            // Acts only if payload is still the active recording and the recorder is not released,
            // so a stop aimed at an older recording is ignored. Audio stops first when present. If
            // there is a video encoder, it is stopped and a Finalized event with the current
            // settings and stats is dispatched; if not, pendingStop is set instead.
            case 7: {
                VideoRecorder videoRecorder = (VideoRecorder) target;
                if (videoRecorder.activeRecording == (Recording) payload && !videoRecorder.released) {
                    if (videoRecorder.hasAudio()) {
                        videoRecorder.audioSource.stop();
                    }
                    VideoEncoder videoEncoder = videoRecorder.videoEncoder;
                    if (videoEncoder != null) {
                        videoEncoder.stop();

                        VideoRecorder.ActiveRecording recording = videoRecorder.activeRecording;
                        RecordingSettings settings = recording.getSettings();
                        RecordingStats stats = videoRecorder.currentStats();
                        recording.dispatchEvent(new RecordingEvent.Finalized(settings, stats));
                    } else {
                        videoRecorder.pendingStop = true;
                    }
                }
                return;
            }
            // Resubmits the task to the serial executor held in target.
            case 8: {
                Runnable task = (Runnable) payload;
                SerialExecutor executor = (SerialExecutor) target;
                executor.execute(task);
                return;
            }
            // Detaches the session from both the capture callbacks of the request builder and the
            // session callbacks of the registration.
            case 9: {
                RecordingSession session = (RecordingSession) target;
                Objects.requireNonNull(session);
                SurfaceRegistry.Registration registration = (SurfaceRegistry.Builder) payload;
                registration.requestBuilder.captureCallbacks.remove(session);
                registration.sessionCallbacks.remove(session);
                return;
            }
            // Every error is logged, but only an AudioSourceException reaches the handler's
            // callback.
            case 10: {
                VideoRecorder.ErrorHandler handler = (VideoRecorder.ErrorHandler) target;
                Objects.requireNonNull(handler);
                Throwable throwable = (Throwable) payload;
                Logger.errorWithCause("Recorder", "Error occurred after audio source started.", throwable);
                if (throwable instanceof AudioSourceException) {
                    handler.callback.accept(throwable);
                }
                return;
            }
            // Each check throws, naming the argument, if that argument is null, before any
            // container changes are applied.
            case 11: {
                SpecialEffectsController controller = (DefaultSpecialEffectsController) target;
                Intrinsics.checkNotNull(controller, "this$0");
                SpecialEffectsController.Operation operation = (SpecialEffectsController.Operation) payload;
                Intrinsics.checkNotNull(operation, "$operation");
                controller.applyContainerChangesToOperation(operation);
                return;
            }
            case 12: {
                VideoEncoder encoder = (VideoEncoder) target;
                EncoderCallback callback = (EncoderCallback) payload;
                encoder.callbacks.remove(callback);
                return;
            }
            case 13: {
                VideoEncoder.InputBufferHolder holder = (VideoEncoder.InputBufferHolder) target;
                InputBuffer.Slot buffer = holder.buffer;
                FutureAdapter.Completer callback = (FutureAdapter.Completer) payload;
                callback.set(buffer);
                return;
            }
            case 14: {
                VideoEncoder.InputBufferHolder holder = (VideoEncoder.InputBufferHolder) target;
                ListenableFuture future = (ListenableFuture) payload;
                holder.pendingFutures.remove(future);
                return;
            }
            // Reports the exception to Flutter with the code chosen by PlatformErrors.codeFor, the
            // exception message (which may be null) and no details.
            case 15: {
                Exception e = (Exception) payload;
                MethodChannel.Result result = (MethodChannel.Result) target;
                String code = PlatformErrors.codeFor(e);
                String msg = e.getMessage();
                result.error(code, msg, null);
                return;
            }
            // Closes the executor service, waiting at most the options' shutdown timeout in
            // milliseconds.
            case 16: {
                Scopes scopes = (Scopes) target;
                ISentryExecutorService executorService = (ISentryExecutorService) payload;
                executorService.close(scopes.getOptions().getShutdownTimeoutMillis());
                return;
            }
            case 17: {
                Runnable task = (Runnable) target;
                ReplayExecutorService service = (ReplayExecutorService) payload;
                ReplayExecutorService.runTask(task, service);
                return;
            }
            case 18: {
                // Cases 18 to 20 each pass one scope value to the observer's setter for that kind
                // of value.
                PersistingScopeObserver scopeObserver = (PersistingScopeObserver) target;
                Contexts contexts = (Contexts) payload;
                scopeObserver.setContexts(contexts);
                return;
            }
            case 19: {
                PersistingScopeObserver scopeObserver = (PersistingScopeObserver) target;
                User user = (User) payload;
                scopeObserver.setUser(user);
                return;
            }
            case 20: {
                PersistingScopeObserver scopeObserver = (PersistingScopeObserver) target;
                Request request = (Request) payload;
                scopeObserver.setRequest(request);
                return;
            }
            // Runs the task and settles the wrapper's owner future: with null on success, or with
            // the thrown Exception on failure. An Error is not caught, so it propagates out of run
            // and leaves the future unset.
            case 21: {
                Runnable task = (Runnable) target;
                Runner.Wrapper wrapper = (Runner.Wrapper) payload;
                SettableFuture<Object> owner = wrapper.owner;
                try {
                    task.run();
                    owner.set(null);
                } catch (Exception e) {
                    owner.setException(e);
                }
                return;
            }
            // Handles a push token. Without a current subscription, nothing happens. If the
            // payload token differs from the client's current token, an Unregistration built from
            // it and the subscription's ids is stored as pending. When a pending file exists, that
            // Unregistration is also written to it as UTF-8 JSON, and then it is submitted; a
            // write failure is only logged. The subscription is registered again whenever one
            // exists.
            case 22: {
                PushManager pushManager = (PushManager) target;
                String token = (String) payload;
                PushManager.Subscription subscription = pushManager.currentSubscription();
                if (subscription == null) {
                    return;
                }
                if (!token.equals(((PushClient) pushManager.host.instance).getPushToken())) {
                    String primaryId = subscription.primaryId();
                    String secondaryId = subscription.secondaryId();
                    String account = subscription.account;
                    PushManager.Unregistration unregistration = new PushManager.Unregistration(token, primaryId, secondaryId, account);
                    pushManager.pending = unregistration;
                    pushManager.pendingChanged = true;
                    File file = pushManager.pendingFile.getValue();
                    if (file != null) {
                        try {
                            File parentDirectory = file.getParentFile();
                            if (parentDirectory != null) {
                                parentDirectory.mkdirs();
                            }
                            // If writing fails, closeFinally closes the stream with that failure
                            // before the failure is rethrown to the outer catch, which logs it. On
                            // success, the stream is closed after flushing.
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            try {
                                JsonSerializer serializer = pushManager.config.serializer();
                                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8);
                                BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter, 8192);
                                JsonOptions jsonOptions = new JsonOptions();
                                serializer.engine.toJson(unregistration, jsonOptions.getType(), bufferedWriter);
                                bufferedWriter.flush();
                            } catch (Throwable failure) {
                                CloseableKt.closeFinally(fileOutputStream, failure);
                                throw failure;
                            }
                            fileOutputStream.close();
                        } catch (Throwable e) {
                            LogMessages.logFailure("Failed to persist push unregister: ", e, '.', pushManager.config.logger);
                        }
                    }
                    pushManager.submit(unregistration, false);
                }
                pushManager.register(subscription.primaryId(), subscription.secondaryId(), subscription.account);
                return;
            }
            case 23: {
                PropertyStore store = (PropertyStore) target;
                store.put(payload, true);
                return;
            }
            case 24: {
                FontLoader.FontCallback fontCallback = (FontLoader.FontCallback) target;
                Typeface typeface = (Typeface) payload;
                fontCallback.deliver(typeface);
                return;
            }
            // Offers the capture result to each listener. Listeners that return true are collected
            // and removed only after the loop, so the listener collection is not changed while it
            // is being iterated.
            case 25: {
                CameraControl.ResultDispatcher dispatcher = (CameraControl.ResultDispatcher) target;
                TotalCaptureResult totalCaptureResult = (TotalCaptureResult) payload;
                HashSet finishedListeners = new HashSet();
                for (CameraControl.ResultListener listener : dispatcher.listeners) {
                    if (listener.onCaptureResult(totalCaptureResult)) {
                        finishedListeners.add(listener);
                    }
                }
                if (!finishedListeners.isEmpty()) {
                    dispatcher.listeners.removeAll(finishedListeners);
                }
                return;
            }
            case 26: {
                SurfaceRegistry surfaceRegistry = (SurfaceRegistry) payload;
                SurfaceRegistry.Listener listener = (SurfaceRegistry.Listener) target;
                listener.onUpdate(surfaceRegistry);
                return;
            }
            case 27: {
                CameraCallbacks.SessionStateWrapper callback = (CameraCallbacks.SessionStateWrapper) target;
                CameraCaptureSession session = (CameraCaptureSession) payload;
                callback.delegate.onConfigured(session);
                return;
            }
            // Reached by type 28 or any other unmatched type; forwards onClosed for the device to
            // the wrapped callback.
            default: {
                DeviceCallbacks.StateWrapper stateWrapper = (DeviceCallbacks.StateWrapper) target;
                CameraDevice device = (CameraDevice) payload;
                stateWrapper.delegate.onClosed(device);
                return;
            }
        }
    }
}
