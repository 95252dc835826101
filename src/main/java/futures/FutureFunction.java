package futures;

import com.google.common.util.concurrent.ListenableFuture;

/** Turns a value into a future of the next step. */
public interface FutureFunction {
    /**
     * Gives the future of the step that follows the input.
     */
    ListenableFuture apply(Object input);
}
