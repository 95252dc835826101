package executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainExecutors {
    private MainExecutors() {
    }

    /** Runs each task on the main thread, in order. */
    public static Executor mainThread() {
        // A new Handler on each call; tasks queue on the main looper in the order posted.
        return new Handler(Looper.getMainLooper())::post;
    }
}
