package futureutil;

import java.util.function.Consumer;

/** Carries packets from one processing node to the next, which listens on it. */
public final class Edge<T> implements Consumer<T> {
    public Consumer<T> listener;

    @Override
    public void accept(T packet) {
        // Throws NullPointerException if no listener has been set yet.
        listener.accept(packet);
    }
}
