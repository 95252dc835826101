package work;

import com.google.common.util.concurrent.SettableFuture;

/**
 * Only holds Wrapper; the private constructor keeps it from being created.
 */
public final class Runner {
    private Runner() {
    }

    /** A task run for its owner, which gets null or the task's exception. */
    public static final class Wrapper {
        public final SettableFuture<Object> owner;

        public Wrapper(SettableFuture<Object> owner) {
            this.owner = owner;
        }
    }
}
