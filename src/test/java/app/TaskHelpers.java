package app;

/** Runs the project's two task classes on the calling thread, as a direct executor would. */
public final class TaskHelpers {
    private TaskHelpers() {
    }

    /**
     * Runs on the calling thread, so any exception from the task reaches the caller.
     */
    public static void runCameraTask(Object target, int kind, Object argument) {
        new app.camera.DispatchTask(target, kind, argument).run();
    }

    public static void runDispatchTask(Object target, int kind, Object argument) {
        new app.dispatch.DispatchTask(target, kind, argument).run();
    }
}
