/*
 * Holds the camera control's pending options and its update state. updateOptions merges options
 * under the lock, clearOptions replaces the builder, and both return futures built from resolvers
 * that take this state. ActiveStateUpdater and DispatchTask read and write the enabled,
 * updatePending and completer fields, and between them decide when an update reaches the camera.
 */
package app.camera;

import camera2.CameraControl;

import com.google.common.util.concurrent.ListenableFuture;

import concurrent.FutureAdapter;

import futures.Futures;

import impl.Config;

import java.util.Objects;

import request.Options;

import scheduling.SerialExecutor;

public final class CameraControlState {

    public final Object lock = new Object();
    public final CameraControl camera;
    public final SerialExecutor executor;
    public Options.Builder optionsBuilder = new Options.Builder();
    /**
     * Completer of the newest update request. It is failed when a newer request replaces it or
     * when the control becomes disabled.
     */
    public FutureAdapter.Completer<Void> completer;
    public boolean enabled = false;
    /**
     * Stays true only while an update has arrived but the control is disabled; enabling pushes the
     * update and clears the flag.
     */
    public boolean updatePending = false;

    public CameraControlState(CameraControl camera, SerialExecutor executor) {
        this.camera = camera;
        this.executor = executor;
    }

    /**
     * Options are added at OPTIONAL priority into the existing builder rather than replacing it,
     * so earlier options remain until clearOptions runs.
     */
    public final ListenableFuture<Void> updateOptions(ConfigHolder configHolder) {
        synchronized(lock) {
            Options.Builder builder = optionsBuilder;
            Objects.requireNonNull(builder);
            Config.Priority priority = Config.Priority.OPTIONAL;

            for (Config.Option option : configHolder.listOptions()) {
                builder.options.insertOption(option, priority, configHolder.retrieveOption(option));
            }
        }
        return Futures.wrap(FutureAdapter.getFuture(
                new UpdateResolver(0, this)));
    }

    /** Drops every option set, then pushes the empty set as updateOptions does. */
    public final ListenableFuture<Void> clearOptions() {
        synchronized(lock) {
            optionsBuilder = new Options.Builder();
        }
        return Futures.wrap(FutureAdapter.getFuture(new CrashlyticsTaskHandler(0, this)));
    }
}
