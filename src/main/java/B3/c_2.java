package B3;

import android.media.MediaFormat;

import encoder.EncoderCallback;

/** Kind 11: hands an encoder's new output format to its callback. */
public final class c_2 implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public c_2(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        ((EncoderCallback) target).onOutputConfigUpdate((MediaFormat) argument);
    }
}
