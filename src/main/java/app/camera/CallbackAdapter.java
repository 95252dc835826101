/*
 * Implements several unrelated callback interfaces with one shape: a target object, an argument
 * and a kind. Each method casts target and argument to the types that its callback needs. Only
 * attachCompleter reads kind, choosing between camera initialization and video encoder start. The
 * other methods each serve one use, such as validating opened surfaces, copying config options
 * into a builder or passing scope data on.
 */
package app.camera;

import android.content.Context;
import android.os.SystemClock;

import camera2.SyncCaptureSession;

import capture.CaptureSession;

import com.google.common.util.concurrent.ListenableFuture;

import concurrent.FutureAdapter;

import core.CameraSetup;
import core.ImageInfo;
import core.InitTask;
import core.Logger;
import core.SurfaceRequest;

import futures.FutureFunction;
import futures.Futures;
import futures.ImmediateFuture;

import gl.GlChecks;

import impl.Config;
import impl.DeferrableSurface;
import impl.SessionSurface;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.inapppurchase.InAppPurchaseCallbackApi;
import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.PropagationContext;
import io.sentry.Scope;
import io.sentry.Scopes;
import io.sentry.android.core.internal.gestures.SentryGestureListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

import persistence.Uploader;

import processing.OutputPipeline;
import processing.OutputSurface;

import sync.SynchronizationGuard;

import transport.TransportContext;

import video.VideoRecorder;


public final class CallbackAdapter
        implements FutureAdapter.Resolver, SessionSurface.Listener, SurfaceRequest.Listener, BasicMessageChannel.Reply<Object>, Scope.IWithPropagationContext, Scope.IWithTransaction, SynchronizationGuard.CriticalSection, FutureFunction, Config.OptionMatcher  {
    public final Object target;
    public final Object argument;
    /**
     * Selects the branch in attachCompleter: 1 starts camera initialization and any other value
     * starts video encoding. All other methods ignore it.
     */
    public final int kind;

    public CallbackAdapter(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Chooses YUV input only when the request's format supports YUV and the image info asks for
     * YUV output; otherwise it uses DEFAULT. The output must be initialized and this must run on
     * its GL thread. The output is reconfigured only when the chosen format differs from its
     * current one, so repeated info with the same format changes nothing.
     */
    @Override
    public void onImageInfo(ImageInfo imageInfo) {
        OutputPipeline pipeline = (OutputPipeline) this.target;
        Objects.requireNonNull(pipeline);
        GlChecks.InputFormat outputType =
                GlChecks.InputFormat.DEFAULT;
        SurfaceRequest request = (SurfaceRequest) this.argument;
            if (request.format.supportsYuv() && imageInfo.yuvOutput) {
                outputType = GlChecks.InputFormat.YUV;
            }
        OutputSurface output = pipeline.output;
        GlChecks.checkInitialized(output.initFlag, true);
        GlChecks.checkThread(output.glThread);
        if (output.inputFormat != outputType) {
            output.inputFormat = outputType;
            output.reconfigure(output.surfaceOutput);
        }
    }

    @Override
    public void reply(Object reply) {
        InAppPurchaseCallbackApi.handleReply((Function1) this.target, (String) this.argument, reply);
    }

    /**
     * Starts asynchronous work that will finish the given completer, and returns a label string.
     * Kind 1 takes the start time from elapsedRealtime and queues an InitTask on the setup's
     * executor with the context from argument. Any other kind gives the recorder's encoder a start
     * callback for the recording in argument, run on the recorder's sequential executor.
     */
    @Override
    public Object attachCompleter(FutureAdapter.Completer completer) {
        switch (kind) {
            case 1:
                CameraSetup setup = (CameraSetup) this.target;
                Objects.requireNonNull(setup);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Executor executor = setup.executor;
                Context context = (Context) this.argument;
                executor.execute(new InitTask(1, elapsedRealtime, setup, context, completer, executor));
                return "CameraX initInternal";
            default:
                VideoRecorder recorder = (VideoRecorder) this.target;
                recorder.videoEncoder.setEncoderCallback(new VideoRecorder.EncoderStartCallback(recorder, completer, (VideoRecorder.ActiveRecording) this.argument), recorder.sequentialExecutor);
                return "videoEncodingFuture";
        }
    }

    /**
     * Checks the surfaces resolved for a capture session. An empty list fails with
     * IllegalArgumentException. If any entry is null, the index of the first null picks the
     * matching DeferrableSurface from argument: for results [a, null, c], index 1 is used and the
     * failure is a ClosedException naming that surface. Otherwise the same list is returned as an
     * immediate success.
     */
    @Override
    public ListenableFuture apply(Object surfaces) {
        List list = (List) surfaces;
        SyncCaptureSession sync = (SyncCaptureSession) this.target;
        Objects.requireNonNull(sync);
        Logger.debug("SyncCaptureSessionBase", "[" + sync + "] getSurface done with results: " + list);
        if(list.isEmpty()) {
            return new ImmediateFuture.Failure(new IllegalArgumentException("Unable to open capture session without surfaces"));
        }
        if(list.contains(null)) {
            int index = list.indexOf(null);
            DeferrableSurface surface = (DeferrableSurface) ((ArrayList) this.argument).get(index);
            return new ImmediateFuture.Failure(new DeferrableSurface.ClosedException("Surface closed", surface));
        } else {
            return Futures.immediate(list);
        }
    }

    /**
     * Ignores the surface it receives and forwards the session held in target to the listener held
     * in argument.
     */
    @Override
    public void onSessionSurface(SessionSurface surface) {
        CaptureSession session = (CaptureSession) this.target;
        Objects.requireNonNull(session);
        ((SessionSurface.Listener) this.argument).onSessionSurface(session);
    }

    /**
     * Loads from the uploader's store for the TransportContext held in argument and returns that
     * result.
     */
    @Override
    public Object execute() {
        Uploader uploader = (Uploader) this.target;
        return uploader.store.load((TransportContext) this.argument);
    }

    /**
     * Binds the given transaction to the scope held in argument, through the gesture listener held
     * in target.
     */
    @Override
    public void accept(ITransaction transaction) {
        SentryGestureListener sentryGestureListener = (SentryGestureListener) this.target;
        SentryGestureListener.bindTransaction((IScope) this.argument, transaction, sentryGestureListener);
    }

    @Override
    public boolean onOptionMatched(Config.Option option) {
        // Copies the option of the source config (argument), with its priority, into the builder
        // (target).
        ConfigHolder.Builder builder = (ConfigHolder.Builder) this.target;
        Config config = (Config) this.argument;
        builder.configBuilder.insertOption(option, config.getOptionPriority(option), config.retrieveOption(option));
        return true;
    }

    @Override
    public void accept(PropagationContext propagationContext) {
        ((IScope) this.target).setPropagationContext((PropagationContext) this.argument);
    }
}
