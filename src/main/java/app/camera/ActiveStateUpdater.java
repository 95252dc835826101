package app.camera;

import camera2.PermissionHandler;

import concurrent.FutureAdapter;

import core.CameraErrors;

import futures.Futures;

/**
 * Applies an enable or disable change to a CameraControlState. Requesting the state it already has
 * does nothing.
 */
public final class ActiveStateUpdater implements Runnable {
    public final CameraControlState controlState;
    public final boolean active;

    public ActiveStateUpdater(CameraControlState state, boolean z) {
        controlState = state;
        active = z;
    }

    @Override
    public final void run() {
        CameraControlState state = this.controlState;
        boolean active = this.active;
        if(state.enabled != active) {
            state.enabled = active;
            if(active) {
                // Enabling pushes any options update that arrived while the control was disabled.
                if(state.updatePending) {
                    PermissionHandler cam = state.camera;
                    cam.getClass();
                    Futures.wrap(FutureAdapter.getFuture(new camera2.SessionConfigResolver(14, cam))).whenDone(new CompletionTask(0, state), state.executor);
                    state.updatePending = false;
                }
            } else {
                // Disabling fails the waiting update's completer and drops it. The pending flag is
                // left as it is for the next enable.
                Object obj1 = new CameraErrors.UpdateException("The camera control has became inactive.");
                FutureAdapter.Completer<Void> completer = state.completer;
                if(completer != null) {
                    completer.setException(((Throwable) (obj1)));
                    state.completer = null;
                }
            }
        }
    }
}
