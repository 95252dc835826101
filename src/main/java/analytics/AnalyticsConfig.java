package analytics;

import push.JsonSerializer;

/**
 * Analytics settings: the project's API key, its host, the debug flag, the persistence folder,
 * the logger and the serializer.
 */
public final class AnalyticsConfig {
    public String apiKey;
    public String host;
    public boolean debug;
    public Object persistenceFolder;
    /**
     * Both are built with the config, so logger and serializer() are never null.
     */
    public final AnalyticsLogger logger = new AnalyticsLogger();
    private final JsonSerializer serializer = new JsonSerializer();

    public JsonSerializer serializer() {
        return serializer;
    }
}
