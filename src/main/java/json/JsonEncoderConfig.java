/*
 * Holds the encoder maps, the fallback encoder and the null policy, and turns a value into JSON
 * text by writing it through a new JsonWriterContext over a StringWriter.
 */
package json;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

/** The encoders a JSON context writes with. */
public final class JsonEncoderConfig {
    public final Map<Class<?>, ObjectEncoder> objectEncoders;
    public final Map<Class<?>, ObjectEncoder> valueEncoders;
    public final ObjectEncoder fallbackEncoder;
    public final boolean ignoreNulls;

    public JsonEncoderConfig(Map<Class<?>, ObjectEncoder> objectEncoders, Map<Class<?>, ObjectEncoder> valueEncoders,
            ObjectEncoder fallbackEncoder, boolean ignoreNulls) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }

    /** The value as JSON text. */
    public String encode(Object value) {
        StringWriter writer = new StringWriter();
        try {
            // Each call builds its own context, so separate encode calls share no writer state.
            JsonWriterContext context = new JsonWriterContext(writer, objectEncoders, valueEncoders, fallbackEncoder, ignoreNulls);
            context.add(value);
            // finish flushes the JsonWriter into the StringWriter before that writer's text is
            // read.
            context.finish();
        } catch (IOException e) {
            // The checked IOException is rethrown as an unchecked IllegalStateException, so encode
            // declares no checked exception.
            throw new IllegalStateException(e);
        }
        return writer.toString();
    }
}
