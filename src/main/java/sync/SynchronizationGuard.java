package sync;

/** Runs critical sections one at a time. */
public interface SynchronizationGuard {

    interface CriticalSection<T> {
        /**
         * Runs inside the guard, and its value is the section's result.
         */
        T execute();
    }
}
