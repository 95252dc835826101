package push;

import com.google.gson.Gson;

/** The analytics client's JSON serializer. */
public final class JsonSerializer {
    /**
     * Default Gson: null fields are left out and HTML characters are escaped.
     */
    public final Gson engine = new Gson();
}
