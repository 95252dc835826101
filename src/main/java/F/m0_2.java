package F;

import app.dispatch.DispatchTask;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/** A camera state that observers follow, each on its executor while it is active. */
public final class m0_2 {
    private m0_2() {
    }

    /** An observer's registration: it is told only while active (a). */
    public static final class a_2 {
        public final AtomicBoolean a = new AtomicBoolean(true);
        public final Observer b;
        public final Executor executor;

        public a_2(Observer observer, Executor executor) {
            this.b = observer;
            this.executor = executor;
        }

        public void update(b_2 result) {
            executor.execute(new DispatchTask(this, 5, result));
        }
    }

    /** A new value of the state. */
    public static final class b_2 {
        public final I_2.a_2 a;

        public b_2(I_2.a_2 value) {
            this.a = value;
        }
    }

    public interface Observer {
        void a(I_2.a_2 value);
    }
}
