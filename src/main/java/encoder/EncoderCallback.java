package encoder;

import android.media.MediaFormat;

/** Told of an encoder's events, on the executor it was set with. */
public interface EncoderCallback {
    void onEncodeStop();

    void onEncodeError(Throwable error);

    /**
     * Gives the encoder's new output format.
     */
    void onOutputConfigUpdate(MediaFormat format);
}
