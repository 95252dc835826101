/*
 * Forwards a future's outcome to whoever waits on it. Kind 0 ends the pending completer of a
 * CameraControlState and then clears it. Any other kind ends the completer given as target with
 * the same value or failure.
 */
package app.camera;

import com.google.common.util.concurrent.FutureCallback;

import concurrent.FutureAdapter;

/**
 * Hands a future's outcome on; kind 0 to the waiting update of a CameraControlState (target), kind
 * 1 to a completer (target).
 */
public final class CompletionTask implements FutureCallback<Object> {
    public final int kind;
    public final Object target;

    public CompletionTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(Object result) {
        if (kind == 0) {
            CameraControlState state = (CameraControlState) target;
            // Setting the field to null after ending the update means a later outcome finds
            // nothing and is dropped, so each pending update ends at most once. On success it gets
            // null, not the result.
            if (state.completer != null) {
                state.completer.set(null);
                state.completer = null;
            }
        } else {
            ((FutureAdapter.Completer) target).set(result);
        }
    }

    @Override
    public void onFailure(Throwable failure) {
        if (kind == 0) {
            CameraControlState state = (CameraControlState) target;
            if (state.completer != null) {
                state.completer.setException(failure);
                state.completer = null;
            }
        } else {
            ((FutureAdapter.Completer) target).setException(failure);
        }
    }
}
