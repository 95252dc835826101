package media;

import java.nio.ByteBuffer;

/** An encoder's input buffers. */
public final class InputBuffer {
    private InputBuffer() {
    }

    /** An input buffer of an encoder; a cancelled one is given back unused. */
    public static final class Slot {
        public final ByteBuffer buffer;
        /**
         * Only cancel sets this; nothing in this class clears it, and the buffer itself is left
         * untouched.
         */
        public boolean cancelled;

        public Slot(ByteBuffer buffer) {
            this.buffer = buffer;
        }

        public void cancel() {
            cancelled = true;
        }
    }
}
