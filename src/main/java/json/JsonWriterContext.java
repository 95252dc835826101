package json;

import android.util.JsonWriter;

import encoding.EncodingException;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Writes values as JSON: texts, numbers, booleans, collections and maps as they are; any other
 * value through the object encoder of its class (inside an object), the value encoder of its class,
 * or the fallback encoder, in that order.
 */
public final class JsonWriterContext {
    public final JsonWriter jsonWriter;
    private final Map<Class<?>, ObjectEncoder> objectEncoders;
    private final Map<Class<?>, ObjectEncoder> valueEncoders;
    private final ObjectEncoder fallbackEncoder;
    private final boolean ignoreNulls;

    public JsonWriterContext(Writer writer, Map<Class<?>, ObjectEncoder> objectEncoders,
            Map<Class<?>, ObjectEncoder> valueEncoders, ObjectEncoder fallbackEncoder, boolean ignoreNulls) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }

    public JsonWriterContext add(Object value) throws IOException {
        // A bare null is always written as JSON null; ignoreNulls applies only to named members.
        if (value == null) {
            jsonWriter.nullValue();
        } else if (value instanceof String) {
            jsonWriter.value((String) value);
        } else if (value instanceof Boolean) {
            jsonWriter.value((Boolean) value);
        } else if (value instanceof Number) {
            // JsonWriter rejects NaN and infinities unless it is lenient.
            jsonWriter.value((Number) value);
        } else if (value instanceof Iterable) {
            jsonWriter.beginArray();
            for (Object item : (Iterable<?>) value) {
                add(item);
            }
            jsonWriter.endArray();
        } else if (value instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys become text through String.valueOf, so a null key is written as "null".
                add(String.valueOf(entry.getKey()), entry.getValue());
            }
            jsonWriter.endObject();
        } else if (objectEncoders.containsKey(value.getClass())) {
            jsonWriter.beginObject();
            // The object encoder writes members into the object begun here.
            objectEncoders.get(value.getClass()).encode(value, this);
            jsonWriter.endObject();
        } else if (valueEncoders.containsKey(value.getClass())) {
            // A value encoder writes the whole value itself, with no enclosing object.
            valueEncoders.get(value.getClass()).encode(value, this);
        } else if (fallbackEncoder != null) {
            // Takes any type found in neither map.
            fallbackEncoder.encode(value, this);
        } else {
            throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
        // Returns this, so encoders can chain adds.
        return this;
    }

    /** Adds a named member to the object being written; a null one is left out when nulls are ignored. */
    public JsonWriterContext add(String name, Object value) throws IOException {
        // Name and value are both left out, so no name is written without a value.
        if (value == null && ignoreNulls) {
            return this;
        }
        jsonWriter.name(name);
        return add(value);
    }

    public void finish() throws IOException {
        jsonWriter.flush();
    }
}
