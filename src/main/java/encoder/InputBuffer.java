package encoder;

import java.nio.ByteBuffer;

/** An input buffer of an encoder; a cancelled one is given back unused. */
public final class InputBuffer {
    public final ByteBuffer buffer;
    public boolean cancelled;

    public InputBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public void cancel() {
        cancelled = true;
    }
}
