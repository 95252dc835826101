package analytics;

/**
 * Analytics settings: the project's API key, its host, the debug flag, the persistence folder,
 * the logger and the serializer.
 */
public final class AnalyticsConfig {
    public String apiKey;
    public String host;
    public boolean debug;
    public Object persistenceFolder;
    public final AnalyticsLogger logger = new AnalyticsLogger();
    private final AnalyticsSerializer serializer = new AnalyticsSerializer();

    public AnalyticsSerializer serializer() {
        return serializer;
    }
}
