package scheduling;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Runs tasks on the GL thread, through its handler. */
public final class RenderExecutor implements Executor {
    private final Handler handler;

    public RenderExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable task) {
        // Always queued, even when called from the GL thread, so the task never runs inline.
        handler.post(task);
    }
}
