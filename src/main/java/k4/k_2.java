package k4;

/** Analytics settings: the project's API key (g), its host (h), the debug flag (i) and the persistence folder (p). */
public final class k_2 {
    public String g;
    public String h;
    public boolean i;
    public Object p;
}
