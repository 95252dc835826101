package analytics;

import com.google.gson.Gson;

/** The analytics client's JSON serializer. */
public final class AnalyticsSerializer {
    public final Gson gson = new Gson();
}
