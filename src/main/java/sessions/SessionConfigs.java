package sessions;

/** The session settings; {@link #DEFAULT} is the value used when the stored ones cannot be read. */
public final class SessionConfigs {
    /**
     * One shared instance used as the fallback.
     */
    public static final SessionConfigs DEFAULT = new SessionConfigs();
}
