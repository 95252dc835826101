package analytics;

import com.google.gson.reflect.TypeToken;

/** The type a value is serialized as: its own runtime type. */
public final class ObjectTypeToken extends TypeToken<Object> {
}
