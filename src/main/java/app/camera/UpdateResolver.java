/*
 * Starts an options update of a CameraControlState by queuing a DispatchTask that holds the
 * completer on the state's executor. The returned text becomes the future's label in its toString.
 */
package app.camera;

import concurrent.FutureAdapter;

/** Kind 0: the update of a CameraControlState's options, applied on its executor. */
public final class UpdateResolver implements FutureAdapter.Resolver {
    public final int kind;
    public final CameraControlState state;

    public UpdateResolver(int kind, CameraControlState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object attachCompleter(FutureAdapter.Completer completer) {
        state.executor.execute(new DispatchTask(state, 0, completer));
        return "addCaptureRequestOptions";
    }
}
