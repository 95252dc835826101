package p3;

import android.os.StrictMode;

import app.dispatch.DispatchTask;

import java.util.concurrent.ThreadFactory;

/** Makes threads that run at priority c under thread policy d (null: the thread's own). */
public final class a_2 implements ThreadFactory {
    public final String name;
    public final int c;
    public final StrictMode.ThreadPolicy d;

    public a_2(String name, int priority, StrictMode.ThreadPolicy policy) {
        this.name = name;
        this.c = priority;
        this.d = policy;
    }

    @Override
    public Thread newThread(Runnable task) {
        return new Thread(new DispatchTask(this, 22, task), name);
    }
}
