package core;

import app.dispatch.DispatchTask;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/** A camera state that observers follow, each on its executor while it is active. */
public final class StateObservable {
    private StateObservable() {
    }

    /** An observer's registration: it is told only while active. */
    public static final class ObserverWrapper {
        /**
         * Starts true, so a new registration gets updates at once.
         */
        public final AtomicBoolean active = new AtomicBoolean(true);
        public final Observer observer;
        public final Executor executor;

        public ObserverWrapper(Observer observer, Executor executor) {
            this.observer = observer;
            this.executor = executor;
        }

        public void update(Result result) {
            // Queued on the observer's own executor and never delivered on the calling thread;
            // each result goes out as its own task.
            executor.execute(new DispatchTask(this, 5, result));
        }
    }

    /** A new value of the state. */
    public static final class Result {
        public final CameraInternal.State value;

        public Result(CameraInternal.State value) {
            this.value = value;
        }
    }

    public interface Observer {
        void onNewData(CameraInternal.State value);
    }
}
