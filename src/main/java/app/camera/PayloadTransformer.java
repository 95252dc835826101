package app.camera;

/** Turns a value into the payload that is sent. */
public interface PayloadTransformer {
    /**
     * Called on a value before it is sent. The result is what goes out.
     */
    Object transform(Object value);
}
