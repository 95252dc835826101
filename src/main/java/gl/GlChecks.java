/*
 * Guards for GL rendering code: each check throws IllegalStateException when the caller's state or
 * thread is wrong.
 */
package gl;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GlChecks {
    private GlChecks() {
    }

    /** The format of the images a GL output draws from. */
    public enum InputFormat {
        DEFAULT, YUV
    }

    /**
     * With expected true the renderer must be initialized, and with expected false it must not be;
     * for example, initialized false with expected true throws the not-initialized message.
     */
    public static void checkInitialized(AtomicBoolean initialized, boolean expected) {
        if (initialized.get() != expected) {
            throw new IllegalStateException(expected ? "OpenGlRenderer is not initialized" : "OpenGlRenderer is already initialized");
        }
    }

    public static void checkThread(Thread glThread) {
        if (Thread.currentThread() != glThread) {
            throw new IllegalStateException("Method call must be called on the GL thread.");
        }
    }
}
