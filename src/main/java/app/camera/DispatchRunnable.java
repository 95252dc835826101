package app.camera;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import concurrent.FutureAdapter;

import encoder.VideoEncoder;

import futures.Futures;

import media.InputBuffer;

/**
 * Kind 17, on an encoder's executor: acquires an input buffer of the input (target) for the
 * completer, keeping the acquisition pending until it is done; cancelling the completer's future
 * cancels the acquisition.
 */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final FutureAdapter.Completer completer;

    public DispatchRunnable(Object target, int kind, FutureAdapter.Completer completer) {
        this.target = target;
        this.kind = kind;
        this.completer = completer;
    }

    @Override
    public void run() {
        VideoEncoder.InputBufferHolder input = (VideoEncoder.InputBufferHolder) target;
        // The acquisition itself runs on the encoder's executor as task 13. The returned text only
        // labels the future.
        ListenableFuture<InputBuffer.Slot> future = FutureAdapter.getFuture(bufferCompleter -> {
            input.encoder.executor.execute(new DispatchTask(input, 13, bufferCompleter));
            return "acquireInputBuffer";
        });
        // The future is listed before listeners are attached. A listener added to a future that is
        // already done runs at once.
        input.pendingFutures.add(future);
        // Cancelling the caller's future runs task 10 with the acquisition's future, directly on
        // the cancelling thread.
        completer.addCancellationListener(new app.dispatch.DispatchTask(input, 10, future), MoreExecutors.directExecutor());
        future.addListener(new DispatchTask(input, 14, future), input.encoder.executor);
        // The acquisition's value or failure passes straight to completer.
        Futures.wrap(future).whenDone(new CompletionTask(1, completer), MoreExecutors.directExecutor());
    }
}
