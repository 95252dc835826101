package r4;

import com.google.gson.Gson;

/** The analytics client's JSON serializer. */
public final class Z_2 {
    public final Gson a = new Gson();
}
