package Z4;

import java.util.concurrent.CompletableFuture;

/** A future that the Dart side's reply ends. */
public final class g_2<T> extends CompletableFuture<T> {
}
