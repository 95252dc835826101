/*
 * Runnable that casts its target to EncoderCallback and its argument to MediaFormat, then passes
 * that format to onOutputConfigUpdate; either cast throws ClassCastException on a value of the
 * wrong type.
 */
package encoder;

import android.media.MediaFormat;

/** Kind 11: hands an encoder's new output format to its callback. */
public final class OutputConfigTask implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public OutputConfigTask(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        ((EncoderCallback) target).onOutputConfigUpdate((MediaFormat) argument);
    }
}
