/*
 * Handles callbacks for several libraries from one final class. It logs and deletes enqueued crash
 * report files, and it encodes session events to UTF-8 bytes. It posts gzipped JSON over HTTP and
 * maps the outcome to a status. It also forwards camera postview images, stores future completers,
 * routes Flutter channel messages to generated API handlers, and builds a time-limited capture
 * result check. The two final fields are the only state, and nothing here needs a particular call
 * order. A kind or target of the wrong type fails with ClassCastException at the cast in whichever
 * callback runs.
 */
package app.camera;

import analytics.BreadcrumbRegistry;

import app.dispatch.IndexedFunction;
import app.dispatch.ListReply;

import androidx.camera.core.ImageProxy;

import android.util.Log;

import backend.TransportBackend;

import capture.CaptureStage;
import capture.ImageProcessor;
import capture.CaptureHolder;
import capture.StageOutput;

import cct.RequestBody;
import cct.ServerResponse;

import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;

import concurrent.FutureAdapter;

import crashlog.CrashLogger;

import crashreports.QueuedReport;

import crumbs.CrumbListener;

import encoder.VideoEncoder;

import encoding.EncodingException;

import java.util.concurrent.ScheduledExecutorService;

import kotlin.jvm.functions.Function1;

import futures.FutureFunction;
import futures.TimeoutResolver;

import futureutil.Edge;
import futureutil.PendingFutures;

import kotlin.jvm.internal.Ref;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;
import io.flutter.plugins.sharedpreferences.Messages;
import io.flutter.plugins.webviewflutter.AndroidWebkitLibraryPigeonInstanceManager;
import io.flutter.plugins.webviewflutter.AndroidWebkitLibraryPigeonInstanceManagerApi;
import io.flutter.plugins.webviewflutter.PigeonApiCookieManager;
import io.flutter.plugins.webviewflutter.PigeonApiHttpAuthHandler;
import io.flutter.plugins.webviewflutter.PigeonApiPermissionRequest;
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificate;
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificateDName;
import io.flutter.plugins.webviewflutter.PigeonApiSslError;
import io.flutter.plugins.webviewflutter.PigeonApiWebChromeClient;
import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient;
import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.android.replay.capture.CaptureStrategy;
import io.sentry.hints.Enqueable;
import io.sentry.transport.AsyncHttpTransport;
import io.sentry.util.HintUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import json.JsonEncoderConfig;
import json.JsonWriterContext;

import core.Logger;

import camera2.CameraControl;
import pipeline.CapturePipeline;

import processing.OutputSurface;

import sessions.SessionEvent;
import sessions.SessionEvents;

import impl.DeferrableSurface;
import surface.ImageSource;
import surface.ObjectHolder;

import sync.SynchronizationGuard;

import tasks.TaskContinuation;

import java.nio.charset.StandardCharsets;

import tlog.TransportLog;

import work.ScheduledWork;

// Один обробник на багато колбеків: гілка обирається за kind, дані — у target.
public final class CrashlyticsTaskHandler implements FutureAdapter.Resolver, BasicMessageChannel.Reply,
        ImageSource.ImageAvailableListener, FutureFunction, PayloadTransformer, BasicMessageChannel.MessageHandler,
        ScopeCallback, HintUtils.SentryConsumer, SynchronizationGuard.CriticalSection, TaskContinuation {

    /**
     * Only attachCompleter, onMessage and apply read this value. In all three, any value not named
     * by a case falls to their default branch.
     */
    public final int        kind;
    /**
     * Each callback casts this to its own expected type, so one instance can only serve the
     * callbacks whose cast matches.
     */
    public final Object     target;

    /**
     * No check ties kind to target's type, so a mismatch only shows up when a callback casts.
     */
    public CrashlyticsTaskHandler(int kind, Object target) { this.kind = kind; this.target = target; }

    /**
     * Returns a boxed Boolean as Object: true only when the task succeeded, false otherwise with
     * the task's exception passed to the warning log.
     */
    @Override
    public Object onReportEnqueued(Task task) {
        // When the task succeeded, the report file is deleted and true is returned, even if the
        // delete fails; that failure is only logged.
        boolean enqueued;
        if (task.isSuccessful()) {
            QueuedReport report = (QueuedReport) task.getResult();
            CrashLogger logger = CrashLogger.INSTANCE;
            logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.getSessionId());
            File file = report.getReportFile();
            if (file.delete()) {
                logger.debug("Deleted report file: " + file.getPath());
            } else {
                logger.warn("Crashlytics could not delete report file: " + file.getPath(), null);
            }
            enqueued = true;
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
            enqueued = false;
        }
        return enqueued;
    }

    /**
     * A non-Enqueable event throws ClassCastException before markEnqueued is reached.
     */
    @Override
    public void accept(Object event) {
        ((Enqueable) event).markEnqueued();
    }

    /**
     * Encodes the event to a string with the shared encoder, then returns the UTF-8 bytes of that
     * string.
     */
    @Override
    public Object transform(Object value) {
        SessionEvent event = (SessionEvent) value;
        String encoded = SessionEvents.ENCODER.encode(event);
        // The log line is fixed text and is written for every event, whatever its type.
        Log.d("FirebaseSessions", "Session Event Type: SESSION_START");
        return encoded.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Returns 500 for ConnectException or UnknownHostException and 400 for EncodingException or
     * other IOException raised while opening or writing the body. A redirect returns its Location.
     * Other non-200 codes return with no URL and 0, and 200 returns the parsed next-request time.
     * Other throwables, and an IOException from reading the response, propagate unchanged.
     */
    public TransportBackend.HttpResponse sendRequest(TransportBackend.HttpRequest request) throws IOException {
        try {
            TransportBackend backend = (TransportBackend) target;
            String tag = TransportLog.tag("CctTransportBackend");
            // The request URL is logged only when INFO is enabled for the tag.
            boolean loggable = Log.isLoggable(tag, Log.INFO);
            URL url = request.url;
            if (loggable) {
                Log.i(tag, String.format("Making request to: %s", url));
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // The connect timeout is fixed at 30000 ms (30 s); only the read timeout comes from
            // the backend.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(backend.readTimeout);
            connection.setDoOutput(true);
            // Redirects are not followed here; 301, 302 and 307 are handed back to the caller with
            // their Location below.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
            // The header declares gzip, which matches the GZIPOutputStream the body is written
            // through below.
            connection.setRequestProperty("Content-Encoding", "gzip");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            String apiKey = request.apiKey;
            if (apiKey != null) {
                connection.setRequestProperty("X-Goog-Api-Key", apiKey);
            }
            IOException connectError;
            // Each labelled block is an error route. Breaking out of connectFailed logs and
            // returns 500. Breaking out of encodeFailed logs and returns 400. Breaking out of
            // writeFailed closes the raw output stream and rethrows, to be sorted into one of the
            // other two.
            connectFailed: {
                Exception encodeError;
                encodeFailed: {
                    OutputStream outputStream;
                    Throwable writeError;
                    writeFailed: {
                        OutputStream stream;
                        try {
                            // Opening the output stream is where connection errors are first seen,
                            // so they go straight to the 500 route.
                            outputStream = connection.getOutputStream();
                            try {
                                // Any failure wrapping the stream in gzip goes to writeFailed, so
                                // the raw stream is still closed before the error is classified.
                                stream = new GZIPOutputStream(outputStream);
                            } catch (Throwable ex) {
                                writeError = ex;
                                break writeFailed;
                            }
                        } catch (ConnectException | UnknownHostException ex) {
                            connectError = ex;
                            break connectFailed;
                        } catch (EncodingException | IOException ex) {
                            encodeError = ex;
                            break encodeFailed;
                        }
                        // The encoder config is read from the backend's holder each call, and its
                        // object encoders, value encoders, fallback encoder and null flag build a
                        // fresh JSON context per request.
                        try {
                            ObjectHolder encoderHolder = backend.dataEncoder;
                            RequestBody body = request.body;
                            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
                            JsonEncoderConfig config;
                            JsonWriterContext context = new JsonWriterContext(writer,
                                    (config = (JsonEncoderConfig) encoderHolder.value).objectEncoders,
                                    config.valueEncoders, config.fallbackEncoder, config.ignoreNulls);
                            // finish and flush must run before the gzip stream is closed, or
                            // buffered JSON would not reach the gzip trailer.
                            context.add(body);
                            context.finish();
                            context.jsonWriter.flush();
                        } catch (Throwable ex) {
                            Throwable failure = ex;
                            try {
                                stream.close();
                            } catch (Throwable closeError) {
                                try {
                                    failure.addSuppressed(closeError);
                                } catch (Throwable suppressError) {
                                    writeError = suppressError;
                                    break writeFailed;
                                }
                            }
                            try {
                                throw failure;
                            } catch (Throwable rethrown) {
                                writeError = rethrown;
                                break writeFailed;
                            }
                        }
                        // Closing the gzip stream writes its trailer; a failure here goes to
                        // writeFailed like a write failure.
                        try {
                            stream.close();
                        } catch (Throwable ex) {
                            writeError = ex;
                            break writeFailed;
                        }
                        // The raw stream is closed separately after the gzip stream, and its
                        // errors are classified directly as 500 or 400.
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (ConnectException | UnknownHostException ex) {
                                connectError = ex;
                                break connectFailed;
                            } catch (EncodingException | IOException ex) {
                                encodeError = ex;
                                break encodeFailed;
                            }
                        }
                        // This call sits outside every try in the labelled blocks, so its
                        // IOException skips the 400/500 mapping and reaches the outer catch.
                        int responseCode = connection.getResponseCode();
                        String statusTag = TransportLog.tag("CctTransportBackend");
                        if (Log.isLoggable(statusTag, Log.INFO)) {
                            Log.i(statusTag, String.format("Status Code: %d", responseCode));
                        }
                        TransportLog.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
                        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s",
                                connection.getHeaderField("Content-Encoding"));
                        // Example: a 307 skips this branch and returns 307 with the Location URL
                        // and 0. A 404 takes this branch and returns 404 with a null URL and 0.
                        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                            if (responseCode != 200) {
                                return new TransportBackend.HttpResponse(responseCode, null, 0L);
                            }
                            // Only a 200 response has its body read; every other status returned
                            // before this point.
                            InputStream inputStream = connection.getInputStream();
                            TransportBackend.HttpResponse response;
                            try {
                                InputStream input;
                                // The body is un-gzipped only when the server says gzip; any other
                                // Content-Encoding, or none, is read as is.
                                if ("gzip".equals(connection.getHeaderField("Content-Encoding"))) {
                                    input = new GZIPInputStream(inputStream);
                                } else {
                                    input = inputStream;
                                }
                                try {
                                    // Only nextRequestMillis is kept from the parsed response; the
                                    // URL in the result stays null.
                                    long nextRequestMillis = ServerResponse.parse(
                                            new BufferedReader(new InputStreamReader(input))).nextRequestMillis;
                                    response = new TransportBackend.HttpResponse(responseCode, null, nextRequestMillis);
                                } catch (Throwable ex) {
                                    Throwable failure = ex;
                                    if (input != null) {
                                        try {
                                            input.close();
                                        } catch (Throwable closeError) {
                                            failure.addSuppressed(closeError);
                                        }
                                    }
                                    // The inner stream is closed first, with any close error added
                                    // as suppressed, and the original error is rethrown to the
                                    // outer handler. That handler closes the raw input stream as
                                    // well.
                                    throw failure;
                                }
                                if (input != null) {
                                    input.close();
                                }
                            } catch (Throwable ex) {
                                Throwable failure = ex;
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (Throwable closeError) {
                                        failure.addSuppressed(closeError);
                                    }
                                }
                                throw failure;
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            return response;
                        }
                        // Reached only for 301, 302 or 307; the Location header text is turned
                        // into a URL for the caller to retry against.
                        String location = connection.getHeaderField("Location");
                        return new TransportBackend.HttpResponse(responseCode, new URL(location), 0L);
                    }
                    // The write failure is rethrown only so these catch clauses can sort it.
                    // Connection errors go to 500, encoding or IO errors to 400, and any other
                    // throwable leaves the method.
                    try {
                        Throwable failure = writeError;
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Throwable closeError) {
                                failure.addSuppressed(closeError);
                            }
                        }
                        throw failure;
                    } catch (ConnectException | UnknownHostException ex) {
                        connectError = ex;
                        break connectFailed;
                    } catch (EncodingException | IOException ex) {
                        encodeError = ex;
                    }
                }
                // Both encoder failures and plain IOExceptions during the write end here with a
                // synthetic 400 and no next-request delay.
                TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", encodeError);
                return new TransportBackend.HttpResponse(400, null, 0L);
            }
            // The 500 is built locally; no request reached a server when this path is taken.
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", connectError);
            return new TransportBackend.HttpResponse(500, null, 0L);
        } catch (Throwable thrown) {
            // sneakyThrow lets checked throwables from the handling above leave this method
            // unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * An IllegalStateException from acquiring is logged and swallowed; any other throwable leaves
     * through sneakyThrow.
     */
    @Override
    public void onImageAvailable(ImageSource reader) {
        try {
            CaptureStage stage = (CaptureStage) target;
            try {
                // A null image means nothing to forward, and the method returns without further
                // work.
                ImageProxy image = reader.acquireLatestImage();
                if (image != null) {
                    // With no current request the image has no owner, so it is closed here to
                    // release its buffer.
                    if (stage.request == null) {
                        Logger.debug("CaptureNode", "Postview image is closed due to request completed or aborted");
                        image.close();
                        return;
                    }
                    StageOutput output = stage.output;
                    Objects.requireNonNull(output);
                    Edge<ImageProcessor.InputPacket> postviewEdge = output.postviewEdge;
                    CaptureHolder request = stage.request;
                    // The image and current request are passed on as one packet; from here the
                    // edge's consumer owns closing the image.
                    postviewEdge.accept(new ImageProcessor.InputPacket(request, image));
                    return;
                }
            } catch (IllegalStateException ex) {
                Logger.errorWithCause("CaptureNode", "Failed to acquire latest image of postview", ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each case hands the completer to its target and returns a label string describing the
     * future.
     */
    @Override
    public Object attachCompleter(FutureAdapter.Completer completer) {
        switch (kind) {
            // The completer goes into a DispatchTask run on the control's executor; this method
            // does not complete it itself.
            case 0:
                {
                    CameraControlState control = (CameraControlState) target;
                    DispatchTask task = new DispatchTask(control, 0, completer);
                    control.executor.execute(task);
                    return "clearCaptureRequestOptions";
                }
            case 3:
                {
                    DeferrableSurface surface = (DeferrableSurface) target;
                    // The completer is stored under the surface's own lock, so writers of
                    // closeCompleter are serialised with other code holding that lock.
                    synchronized (surface.lock) {
                        surface.closeCompleter = completer;
                    }
                    return "DeferrableSurface-close(" + surface + ")";
                }
            // The label uses the pending future's identity hash, so two pending futures get
            // distinct labels.
            case 4:
                {
                    PendingFutures.PendingFuture pending = (PendingFutures.PendingFuture) target;
                    pending.completer = completer;
                    return "SettableFuture hashCode: " + pending.hashCode();
                }
            // This write, like the one for case 4, is not guarded by a lock.
            case 6:
                {
                    OutputSurface outputSurface = (OutputSurface) target;
                    outputSurface.releaseCompleter = completer;
                    return "ReadyToReleaseFuture " + outputSurface;
                }
            // Only the completer is stored; the AtomicReference lets another thread read it safely
            // later.
            case 8:
                ((AtomicReference) target).set(completer);
                return "mReleasedFuture";
            // Every kind not listed above lands here, so target must be an InputBufferHolder; the
            // completer is dispatched on its encoder's executor.
            default:
                {
                    VideoEncoder.InputBufferHolder input = (VideoEncoder.InputBufferHolder) target;
                    input.encoder.executor.execute(new DispatchRunnable(input, 17, completer));
                    return "acquireBuffer";
                }
        }
    }

    /**
     * Returns nothing, so a caller cannot tell whether the listener was added or dropped.
     */
    public void registerBreadcrumbHandler(CrumbListener listener) {
        BreadcrumbRegistry registry = (BreadcrumbRegistry) target;
        // The registry lock guards handlers and analytics together. The listener is added only
        // when analytics is non-null; otherwise the failure is logged.
        synchronized (registry) {
            if (registry.analytics != null) {
                registry.handlers.add(listener);
            } else if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
            }
        }
    }

    /**
     * Returns whatever perform returns, with no wrapping or error handling.
     */
    @Override
    public Object execute() {
        return ((ScheduledWork) target).perform();
    }

    /**
     * Each case forwards the raw message and reply to a static handler on the target's API, which
     * decodes the message and answers through reply.
     */
    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply reply) {
        switch (kind) {
            case 12:
                GeneratedAndroidFirebaseCore.FirebaseAppHostApi.handleSetAutomaticDataCollectionEnabled((GeneratedAndroidFirebaseCore.FirebaseAppHostApi) target,
                        message, reply);
                return;
            case 13:
                Messages.SharedPreferencesApi.handleSetString((Messages.SharedPreferencesApi) target, message, reply);
                return;
            case 14:
                io.flutter.plugins.urllauncher.Messages.UrlLauncherApi.handleCanLaunchUrl((io.flutter.plugins.urllauncher.Messages.UrlLauncherApi) target,
                        message, reply);
                return;
            case 15:
                AndroidWebkitLibraryPigeonInstanceManagerApi.Companion.handleRemove((AndroidWebkitLibraryPigeonInstanceManager) target, message, reply);
                return;
            case 16:
                PigeonApiCookieManager.Companion.handleSetCookie((PigeonApiCookieManager) target, message, reply);
                return;
            case 17:
                PigeonApiHttpAuthHandler.Companion.handleProceed((PigeonApiHttpAuthHandler) target, message, reply);
                return;
            case 18:
                PigeonApiPermissionRequest.Companion.handleGrant((PigeonApiPermissionRequest) target, message, reply);
                return;
            case 19:
                PigeonApiSslCertificate.Companion.handleGetX509Certificate((PigeonApiSslCertificate) target, message, reply);
                return;
            case 20:
                PigeonApiSslCertificateDName.Companion.handleGetCName((PigeonApiSslCertificateDName) target, message, reply);
                return;
            case 21:
                PigeonApiSslError.Companion.handleUrl((PigeonApiSslError) target, message, reply);
                return;
            case 22:
                PigeonApiWebChromeClient.Companion.handleSetSynchronousReturnValueForOnShowFileChooser((PigeonApiWebChromeClient) target, message, reply);
                return;
            // Any kind not listed, not only 23, is routed to the web view client handler.
            default:
                PigeonApiWebViewClient.Companion.handleSetSynchronousReturnValueForShouldOverrideUrlLoading((PigeonApiWebViewClient) target, message, reply);
                return;
        }
    }

    /**
     * The message must be a List; it is forwarded unchanged to the target's reply.
     */
    @Override
    public void reply(Object message) {
        List list = (List) message;
        ((ListReply) target).reply(list);
    }

    /**
     * The reference holder and the current scope are passed through to readCurrentScreen.
     */
    @Override
    public void run(IScope scope) {
        CaptureStrategy.Companion.readCurrentScreen((Ref.ObjectRef) target, scope);
    }

    /**
     * Returns the future the chosen case builds; the input value is used only by case 5.
     */
    @Override
    public ListenableFuture apply(Object value) {
        switch (kind) {
            // The function's result is cast to ListenableFuture, so a function returning anything
            // else fails at that cast.
            case 5:
                return (ListenableFuture) ((Function1) target).invoke(value);
            default:
                {
                    // A fresh checker is built per call and given to the result listener that
                    // watches capture results.
                    IndexedFunction checker = new IndexedFunction(21);
                    CapturePipeline.Pipeline pipeline = (CapturePipeline.Pipeline) target;
                    ScheduledExecutorService scheduler = pipeline.scheduler;
                    long timeoutNs = CapturePipeline.Pipeline.CHECK_TIMEOUT_NS;
                    // toMillis truncates; for example 1,500,000 ns becomes 1 ms.
                    long toMillis = TimeUnit.NANOSECONDS.toMillis(timeoutNs);
                    CapturePipeline.ResultListener listener = new CapturePipeline.ResultListener(checker);
                    CameraControl cameraControl = pipeline.cameraControl;
                    // The listener is added before its future is used. The removal task built next
                    // runs on the camera control's executor once the future completes.
                    cameraControl.addCaptureResultListener(listener);
                    app.dispatch.DispatchTask removal = new app.dispatch.DispatchTask(cameraControl, 25, listener);
                    FutureAdapter.SafeFuture future = listener.future;
                    future.delegate.addListener(removal, cameraControl.executor);
                    // Очікування результату з обмеженням за часом
                    return FutureAdapter.getFuture(new TimeoutResolver(toMillis, future, scheduler));
                }
        }
    }

    // Кидає перевірений виняток без оголошення в сигнатурі
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(x) so the
        // compiler sees the path ends.
        throw (T) thrown;
    }
}
