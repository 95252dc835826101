/*
 * Switches a CameraControlState between enabled and disabled when run, and acts only when the flag
 * actually changes. Enabling pushes an option update that arrived while the control was disabled:
 * it resolves a session config and finishes through CompletionTask on the state's executor.
 * Disabling fails the waiting completer with an UpdateException and drops it.
 */
package app.camera;

import camera2.CameraControl;
import camera2.SessionConfigResolver;

import concurrent.FutureAdapter;

import core.CameraErrors;

import futures.Futures;

import java.util.Objects;

public final class ActiveStateUpdater implements Runnable {
    public final CameraControlState controlState;
    public final boolean active;

    public ActiveStateUpdater(CameraControlState state, boolean active) {
        controlState = state;
        this.active = active;
    }

    @Override
    public final void run() {
        CameraControlState state = this.controlState;
        boolean active = this.active;
        // Setting the same value again does nothing, so a deferred update is never pushed twice.
        if(state.enabled != active) {
            state.enabled = active;
            if(active) {
                if(state.updatePending) {
                    CameraControl camera = state.camera;
                    Objects.requireNonNull(camera);
                    Futures.wrap(FutureAdapter.getFuture(new SessionConfigResolver(14, camera))).whenDone(new CompletionTask(0, state), state.executor);
                    state.updatePending = false;
                }
            } else {
                FutureAdapter.Completer<Void> completer = state.completer;
                if(completer != null) {
                    completer.setException(new CameraErrors.UpdateException("The camera control has became inactive."));
                    state.completer = null;
                }
            }
        }
    }
}
