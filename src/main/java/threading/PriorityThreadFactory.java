package threading;

import android.os.StrictMode;

import app.dispatch.DispatchTask;

import java.util.concurrent.ThreadFactory;

/** Makes threads that run at a priority under a thread policy (null: the thread's own). */
public final class PriorityThreadFactory implements ThreadFactory {
    public final String name;
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public PriorityThreadFactory(String name, int priority, StrictMode.ThreadPolicy policy) {
        this.name = name;
        this.priority = priority;
        this.threadPolicy = policy;
    }

    @Override
    public Thread newThread(Runnable task) {
        // Every thread gets the same name. It runs a DispatchTask holding this factory and the
        // task, not the task directly.
        return new Thread(new DispatchTask(this, 22, task), name);
    }
}
