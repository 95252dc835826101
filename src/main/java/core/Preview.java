package core;

import app.dispatch.DispatchTask;

import java.util.concurrent.Executor;

/** The camera preview: its surface requests go to the app's provider, on the provider's executor. */
public final class Preview {
    public final SurfaceProvider provider;
    public final Executor executor;

    public Preview(SurfaceProvider provider, Executor executor) {
        this.provider = provider;
        this.executor = executor;
    }

    public void sendSurfaceRequest(PreviewSurfaceRequest request) {
        // The provider is not called on the caller's thread: the task runs on the preview's
        // executor.
        executor.execute(new DispatchTask(provider, 1, request));
    }

    /** Gives the preview its surfaces. */
    public interface SurfaceProvider {
        void onSurfaceRequested(PreviewSurfaceRequest request);
    }
}
