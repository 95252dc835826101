package push;

import com.google.gson.reflect.TypeToken;

/** The type a value is serialized as: its own runtime type. */
public final class JsonOptions extends TypeToken<Object> {
}
