package C;

import app.dispatch.DispatchTask;

import java.util.concurrent.Executor;

/** The camera preview: its surface requests go to the app's provider, on the provider's executor. */
public final class g0_2 {
    public final c_2 provider;
    public final Executor executor;

    public g0_2(c_2 provider, Executor executor) {
        this.provider = provider;
        this.executor = executor;
    }

    public void sendSurfaceRequest(t0_2 request) {
        executor.execute(new DispatchTask(provider, 1, request));
    }

    /** Gives the preview its surfaces. */
    public interface c_2 {
        void onSurfaceRequested(t0_2 request);
    }
}
