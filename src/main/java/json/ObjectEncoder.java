package json;

import java.io.IOException;

/** Writes one kind of value to a JSON context. */
public interface ObjectEncoder {
    /**
     * Gets a value of the type it is registered under; write failures surface as IOException.
     */
    void encode(Object value, JsonWriterContext context) throws IOException;
}
