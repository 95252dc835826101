package n4;

import com.google.gson.reflect.TypeToken;

/** The type a value is serialized as: its own runtime type. */
public final class d_2 extends TypeToken<Object> {
}
