package io.flutter.plugins.webviewflutter;

import camera2.PermissionHandler;

import concurrent.FutureAdapter;

/** The camera's own resolver: kind 14 applies the control's request options to the camera's session. */
public final class c_2 implements FutureAdapter.Resolver {
    public final int kind;
    public final Object target;

    public c_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object attachCompleter(FutureAdapter.Completer completer) {
        PermissionHandler camera = (PermissionHandler) target;
        camera.executor.execute(() -> {
            camera.applySessionOptions();
            completer.set(null);
        });
        return "updateSessionConfigAsync";
    }
}
