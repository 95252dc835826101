/*
 * Resolves a future once a CameraControl has refreshed its session options from the options
 * builder, doing that work on the control's executor.
 */
package camera2;

import concurrent.FutureAdapter;

/** Kind 14: applies the control's request options to the camera's session. */
public final class SessionConfigResolver implements FutureAdapter.Resolver {
    public final int kind;
    public final Object target;

    public SessionConfigResolver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object attachCompleter(FutureAdapter.Completer completer) {
        CameraControl camera = (CameraControl) target;
        camera.executor.execute(() -> {
            // The completer is set only after the copy is made, so anything waiting on the future
            // sees the new sessionOptions.
            camera.applySessionOptions();
            completer.set(null);
        });
        return "updateSessionConfigAsync";
    }
}
