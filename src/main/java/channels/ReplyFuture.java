package channels;

import java.util.concurrent.CompletableFuture;

/** A future that the Dart side's reply ends. */
public final class ReplyFuture<T> extends CompletableFuture<T> {
}
