package b0;

import java.nio.ByteBuffer;

/** An input buffer of an encoder; a cancelled one is given back unused. */
public final class w_2 {
    public final ByteBuffer buffer;
    public boolean cancelled;

    public w_2(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public void cancel() {
        cancelled = true;
    }
}
