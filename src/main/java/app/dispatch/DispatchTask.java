package app.dispatch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.media.MediaFormat;
import android.os.StrictMode;

import app.camera.CrashlyticsTaskHandler;

import callbacks.CameraCallbacks;

import camera2.CameraImpl;
import camera2.MeteringRepeating;
import camera2.CameraControl;

import capture.CaptureHolder;
import capture.CaptureSessionState;
import capture.ExecutorHolder;
import capture.ImageCapture;
import capture.PendingCaptures;

import channels.EventSender;
import channels.PendingResult;
import channels.ReplyFuture;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.posthog.PostHogEvent;
import com.posthog.vendor.uuid.TimeBasedEpochGenerator;

import concurrent.FutureAdapter;

import core.CameraInternal;
import core.Logger;
import core.Preview;
import core.PreviewSurfaceRequest;
import core.StateObservable;

import database.Database;
import database.DatabaseCall;
import database.DatabaseTask;
import database.DatabaseWork;
import database.DatabaseWorker;
import database.DatabaseWorkerPool;
import database.MethodChannelCall;

import encoder.EncoderCallback;
import encoder.OutputConfigTask;
import encoder.VideoEncoder;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.sentry.Breadcrumb;
import io.sentry.ILogger;
import io.sentry.android.core.ActivityFramesTracker;
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector;
import io.sentry.android.ndk.NdkScopeObserver;
import io.sentry.cache.PersistingScopeObserver;
import io.sentry.protocol.SentryId;
import io.sentry.protocol.User;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import media.InputBuffer;

import network.Response;
import network.ResponseCallback;

import preconditions.Preconditions;

import push.JsonOptions;
import push.JsonSerializer;

import replay.ReplayFileStore;
import replay.ReplayHandler;
import replay.ReplayQueue;

import results.ResultTask;

import threading.PriorityThreadFactory;
import threading.Threads;

import video.VideoOutput;
import video.VideoRecorder;

import work.ConstraintListener;
import work.ConstraintTracker;

// Runs one of several small deferred actions; kind selects the action, applied to target with argument.
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Always builds kind 6, so run passes arguments to sink's send; messageToString is not stored.
     */
    public DispatchTask(EventSender sink, String messageToString, Map arguments) {
        this.kind = 6;
        this.target = sink;
        this.argument = arguments;
    }

    /**
     * kind selects the case in run, and any value without its own case takes the default path.
     * target and argument must have the types that case casts to, or run throws
     * ClassCastException.
     */
    public DispatchTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only case 21 reads this; it becomes true only when the replay handler is absent or
        // active.
        boolean queueEvent = false;
        switch (this.kind) {
            case 0:
                PigeonCredentialProvider pigeonCredentialProvider = (PigeonCredentialProvider) this.target;
                ReplyFuture credentialsFuture = (ReplyFuture) this.argument;
                ListReply listReply = new ListReply(0, credentialsFuture);
                CosPigeon.MessengerHolder messengerHolder = pigeonCredentialProvider.api;
                Objects.requireNonNull(messengerHolder);
                // This only starts the request and returns at once. credentialsFuture is the future
                // that fetchNewCredentials waits on, so the reply must reach it through the handler
                // and listReply.
                new BasicMessageChannel(messengerHolder.binaryMessenger, "dev.flutter.pigeon.FlutterCosApi.fetchSessionCredentials", CosPigeon.PigeonCodec.INSTANCE).send(null, new CrashlyticsTaskHandler(0, listReply));
                return;
            case 1:
                Preview.SurfaceProvider surfaceProvider = (Preview.SurfaceProvider) this.target;
                surfaceProvider.onSurfaceRequested((PreviewSurfaceRequest) this.argument);
                return;
            case 2:
                CaptureHolder captureHolder = (CaptureHolder) this.target;
                CaptureSessionState sessionState = captureHolder.sessionState;
                Bitmap bitmap = (Bitmap) this.argument;
                Threads.checkMainThread();
                // The bitmap goes to the holder's executor only while the capture is not aborted;
                // otherwise it is dropped.
                if (!sessionState.aborted) {
                    ExecutorHolder executorHolder = sessionState.executorHolder;
                    executorHolder.executor().execute(new ResultTask(executorHolder, 4, bitmap));
                    return;
                }
                return;
            case 3:
                ((PendingCaptures) this.target).captures.remove((CaptureSessionState) this.argument);
                return;
            case 4:
                ExecutorHolder executorHolder = (ExecutorHolder) this.target;
                ImageCapture.OnImageSavedCallback callback = executorHolder.savedCallback;
                // A missing callback or result throws NullPointerException here, before
                // onImageSaved is called.
                Objects.requireNonNull(callback);
                ImageCapture.OutputFileResults results = (ImageCapture.OutputFileResults) this.argument;
                Objects.requireNonNull(results);
                callback.onImageSaved(results);
                return;
            case 5:
                StateObservable.ObserverWrapper observerWrapper = (StateObservable.ObserverWrapper) this.target;
                // The state reaches the observer only while the wrapper is active; otherwise
                // nothing happens.
                if (observerWrapper.active.get()) {
                    StateObservable.Result update = (StateObservable.Result) this.argument;
                    Objects.requireNonNull(update);
                    CameraInternal.State state = update.value;
                    observerWrapper.observer.onNewData(state);
                    return;
                }
                return;
            case 6:
                ((EventSender) this.target).send((Map) this.argument);
                return;
            case 7:
                // Every listener in the target list gets the same value, the tracker's current
                // state, in list order.
                Iterator it = ((List) this.target).iterator();
                while (it.hasNext()) {
                    ((ConstraintListener) it.next()).onConstraintChanged(((ConstraintTracker) this.argument).currentState);
                }
                return;
            case 8:
                ((PendingResult) this.target).result.success((ArrayList) this.argument);
                return;
            case 9:
                VideoRecorder videoRecorder = (VideoRecorder) this.target;
                VideoOutput.SourceState previousState = videoRecorder.sourceState;
                VideoOutput.SourceState state = (VideoOutput.SourceState) this.argument;
                // The new state is stored even when it equals the old one, so later reads see it;
                // a same-state call only logs.
                videoRecorder.sourceState = state;
                if (previousState != state) {
                    Logger.debug("Recorder", "Video source has transitioned to state: " + state);
                    if (state == VideoOutput.SourceState.INACTIVE) {
                        // With no surface, a pending setup retry is cancelled without interrupting and
                        // cleared before reset(false). Its cancelled flag stops a second cancel.
                        if (videoRecorder.surface == null) {
                            VideoRecorder.SetupRetry setupRetry = videoRecorder.setupRetry;
                            if (setupRetry != null) {
                                if (!setupRetry.cancelled) {
                                    setupRetry.cancelled = true;
                                    Future future = setupRetry.future;
                                    if (future != null) {
                                        future.cancel(false);
                                        setupRetry.future = null;
                                    }
                                }
                                videoRecorder.setupRetry = null;
                            }
                            videoRecorder.reset(false);
                            return;
                        }
                        // With a surface, needsReset is raised and the active recording is finalized
                        // with code 4, unless it is null or persistent.
                        videoRecorder.needsReset = true;
                        VideoRecorder.ActiveRecording activeRecording = videoRecorder.activeRecording;
                        if (activeRecording == null || activeRecording.isPersistent()) {
                            return;
                        }
                        videoRecorder.finalizeRecording(videoRecorder.activeRecording, 4, null);
                        return;
                    }
                    if (state == VideoOutput.SourceState.ACTIVE_NON_STREAMING) {
                        Future timeout = videoRecorder.sourceNonStreamingTimeout;
                        // The encoder is told only if this call actually cancelled the timeout; a
                        // future that already finished or was cancelled leaves it alone.
                        if (timeout == null || !timeout.cancel(false)) {
                            return;
                        }
                        VideoEncoder encoder = videoRecorder.videoEncoder;
                        if (encoder != null) {
                            VideoRecorder.notifySourceStopped(encoder);
                            return;
                        }
                        return;
                    }
                    return;
                }
                Logger.debug("Recorder", "Video source transitions to the same state: " + state);
                return;
            case 10:
                VideoEncoder.InputBufferHolder input = (VideoEncoder.InputBufferHolder) this.target;
                Objects.requireNonNull(input);
                Future future = (ListenableFuture) this.argument;
                // cancel returns false when the future has already completed, so the buffer it
                // produced is fetched and cancelled instead. A failure or an earlier cancel is
                // only logged.
                if (!future.cancel(true)) {
                    Preconditions.checkState(null, future.isDone());
                    try {
                        ((InputBuffer.Slot) future.get()).cancel();
                        return;
                    } catch (CancellationException | ExecutionException | InterruptedException e) {
                        Logger.warn(input.encoder.tag, "Unable to cancel the input buffer: " + e);
                        return;
                    }
                }
                return;
            case 11:
                VideoEncoder.CodecCallback codecCallback = (VideoEncoder.CodecCallback) this.target;
                MediaFormat mediaFormat = (MediaFormat) this.argument;
                // codecReset marks a reset codec, so a late format change is logged and ignored.
                if (codecCallback.codecReset) {
                    Logger.warn(codecCallback.encoder.tag, "Receives onOutputFormatChanged after codec is reset.");
                    return;
                }
                // CONFIGURED, ERROR and RELEASED drop the format, and the other states forward it.
                // Any other state throws, so a new state must be added here.
                switch (codecCallback.encoder.state) {
                    case CONFIGURED:
                    case ERROR:
                    case RELEASED:
                        return;
                    default:
                        throw new IllegalStateException("Unknown state: " + codecCallback.encoder.state);
                    case STARTED:
                    case PAUSED:
                    case STOPPING:
                    case PENDING_START:
                    case PENDING_START_PAUSED:
                    case PENDING_RELEASE:
                        EncoderCallback outputCallback;
                        Executor executor;
                        // Callback and executor are read together under the encoder's lock so they come
                        // from the same registration; the post happens outside the lock.
                        synchronized (codecCallback.encoder.lock) {
                            VideoEncoder encoder = codecCallback.encoder;
                            outputCallback = encoder.callback;
                            executor = encoder.callbackExecutor;
                        }
                        try {
                            executor.execute(new OutputConfigTask(outputCallback, 11, mediaFormat));
                            return;
                        } catch (RejectedExecutionException e) {
                            Logger.errorWithCause(codecCallback.encoder.tag, "Unable to post to the supplied executor.", e);
                            return;
                        }
                }
            case 12:
                ((MethodChannel.Result) this.target).success(this.argument);
                return;
            case 13:
                FlutterFirebaseCorePlugin.completeWithAppNames((FlutterFirebaseCorePlugin) this.target, (TaskCompletionSource) this.argument);
                return;
            case 14:
                ActivityFramesTracker.addActivity((ActivityFramesTracker) this.target, (Activity) this.argument);
                return;
            case 15:
                SentryFrameMetricsCollector.takeChoreographer((SentryFrameMetricsCollector) this.target, (ILogger) this.argument);
                return;
            case 16:
                NdkScopeObserver.addBreadcrumb((NdkScopeObserver) this.target, (Breadcrumb) this.argument);
                return;
            case 17:
                NdkScopeObserver.setUser((NdkScopeObserver) this.target, (User) this.argument);
                return;
            case 18:
                ((PersistingScopeObserver) this.target).setReplayId((SentryId) this.argument);
                return;
            case 19:
                ((PersistingScopeObserver) this.target).setTransaction((String) this.argument);
                return;
            case 20:
                ((PersistingScopeObserver) this.target).setTags((Map) this.argument);
                return;
            case 21:
                ReplayQueue replayQueue = (ReplayQueue) this.target;
                PostHogEvent event = (PostHogEvent) this.argument;
                ReplayHandler replayHandler = replayQueue.handler;
                // When the handler is absent or does not buffer to disk, the event is kept in
                // memory if the handler is absent or active, and otherwise dropped. Else it is
                // written to disk.
                if (replayHandler == null || !replayHandler.bufferToDisk()) {
                    if (replayQueue.handler == null || replayQueue.handler.isActive()) {
                        queueEvent = true;
                    }
                    if (queueEvent) {
                        replayQueue.events.add(event);
                        return;
                    }
                    return;
                }
                ReplayFileStore replayFileStore = replayQueue.fileStore;
                Objects.requireNonNull(replayFileStore);
                try {
                    // Each event gets its own file in the buffer directory, named by a new
                    // time-ordered UUID plus ".event".
                    String fileName = TimeBasedEpochGenerator.INSTANCE.generate() + ".event";
                    File bufferDirectory = replayFileStore.directory;
                    FileOutputStream bufferOutputStream = new FileOutputStream(new File(bufferDirectory, fileName));
                    try {
                        JsonSerializer serializer = replayFileStore.config.serializer();
                        // The writer is flushed before the stream closes so the buffered
                        // characters, up to 8192 at a time, reach the file.
                        Writer bufferWriter = new BufferedWriter(new OutputStreamWriter(bufferOutputStream, StandardCharsets.UTF_8), 8192);
                        serializer.engine.toJson(event, new JsonOptions().getType(), bufferWriter);
                        bufferWriter.flush();
                    } catch (Throwable th) {
                        // Close the stream, keeping the write failure as the cause, then rethrow.
                        kotlin.io.CloseableKt.closeFinally(bufferOutputStream, th);
                        throw th;
                    }
                    bufferOutputStream.close();
                    // The name is listed under the store's lock only after a successful flush and
                    // close, so a file whose write failed is never listed.
                    synchronized (replayFileStore.lock) {
                        replayFileStore.fileNames.add(fileName);
                    }
                } catch (Throwable e) {
                    // Write failures are logged and swallowed; the depth log and the handler call
                    // below still run.
                    replayFileStore.config.logger.log("Could not write replay buffer file: " + e);
                }
                replayQueue.config.logger.log("Buffered replay event '" + event.getEvent() + "'. Buffer depth: " + replayQueue.fileStore.size());
                if (replayQueue.handler != null) {
                    // The handler is called after every disk-buffered event, even when the write
                    // failed.
                    replayQueue.handler.onEventBuffered(replayQueue);
                    return;
                }
                return;
            case 22:
                PriorityThreadFactory threadFactory = (PriorityThreadFactory) this.target;
                // Priority and thread policy are set on the running thread before argument runs
                // and stay in effect after it returns. A null policy keeps the current one.
                android.os.Process.setThreadPriority(threadFactory.priority);
                StrictMode.ThreadPolicy threadPolicy = threadFactory.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable) this.argument).run();
                return;
            case 23:
                Response response = (Response) this.argument;
                ((ResponseCallback) this.target).onResponse(response);
                return;
            case 24:
                CameraImpl camera = (CameraImpl) this.target;
                MeteringRepeating meteringRepeating = camera.meteringRepeating;
                FutureAdapter.Completer completer = (FutureAdapter.Completer) this.argument;
                // With no metering session the reply is false; otherwise it is whether the
                // camera has the session's id attached.
                if (meteringRepeating == null) {
                    completer.set(Boolean.FALSE);
                    return;
                }
                String meteringRepeatingId = CameraImpl.meteringRepeatingId(meteringRepeating);
                completer.set(camera.attachState.isAttached(meteringRepeatingId));
                return;
            case 25:
                ((CameraControl) this.target).removeCaptureResultListener((CameraControl.ResultListener) this.argument);
                return;
            case 26:
                ((CameraCallbacks.SessionStateWrapper) this.target).delegate.onCaptureQueueEmpty((CameraCaptureSession) this.argument);
                return;
            case 27:
                Database database = (Database) this.target;
                DatabaseCall call = (MethodChannelCall) this.argument;
                Object inTransactionValue = call.argument("inTransaction");
                // A missing or non-Boolean inTransaction counts as false.
                Boolean inTransactionFlag = inTransactionValue instanceof Boolean ? (Boolean) inTransactionValue : null;
                boolean inTransaction = Boolean.TRUE.equals(inTransactionFlag);
                // A call starts a new transaction when inTransaction is true, it names a
                // transactionId and that id is null. The counter then advances, for example from
                // lastTransactionId = 4 to id 5, which is stored in transactionId.
                boolean isNewTransaction = inTransaction && call.hasTransactionId() && ((Integer) call.argument("transactionId")) == null;
                if (isNewTransaction) {
                    int nextId = database.lastTransactionId + 1;
                    database.lastTransactionId = nextId;
                    database.transactionId = Integer.valueOf(nextId);
                }
                // When execute rejects the call, a just-opened id is cleared, and call.success is
                // not invoked on this path.
                if (!database.execute(call)) {
                    if (isNewTransaction) {
                        database.transactionId = null;
                        return;
                    }
                    return;
                } else {
                    // A new transaction replies with its id. Other accepted calls reply null, and
                    // an explicit inTransaction of false clears transactionId.
                    if (isNewTransaction) {
                        HashMap transactionResult = new HashMap();
                        transactionResult.put("transactionId", database.transactionId);
                        call.success(transactionResult);
                        return;
                    }
                    if (Boolean.FALSE.equals(inTransactionFlag)) {
                        database.transactionId = null;
                    }
                    call.success(null);
                    return;
                }
            default:
                DatabaseWorkerPool pool = (DatabaseWorkerPool) this.target;
                DatabaseWorker worker = (DatabaseWorker) this.argument;
                synchronized (pool) {
                    // The idle workers are copied before worker is added, so the loop below
                    // revisits only workers that were already idle.
                    HashSet idleWorkers = new HashSet(pool.idleWorkers);
                    pool.busyWorkers.remove(worker);
                    pool.idleWorkers.add(worker);
                    DatabaseTask lastTask = worker.lastTask;
                    DatabaseWork work;
                    // The worker is released from its database unless that database is still in a
                    // transaction.
                    if (lastTask == null || (work = lastTask.work) == null || !work.database.inTransaction()) {
                        if ((lastTask != null ? lastTask.databaseId() : null) != null) {
                            pool.workersByDatabase.remove(lastTask.databaseId());
                        }
                    }
                    // This worker is tried first, then the workers that were idle before, all
                    // under the pool's lock.
                    pool.tryPostingTask(worker);
                    Iterator idleWorkersIterator = idleWorkers.iterator();
                    while (idleWorkersIterator.hasNext()) {
                        pool.tryPostingTask((DatabaseWorker) idleWorkersIterator.next());
                    }
                }
                return;
        }
    }
}
