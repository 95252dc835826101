package k4;

/**
 * Analytics settings: the project's API key (g), its host (h), the debug flag (i), the
 * persistence folder (p), the logger (x) and the serializer (c()).
 */
public final class k_2 {
    public String g;
    public String h;
    public boolean i;
    public Object p;
    public final v4.a_2 x = new v4.a_2();
    private final r4.Z_2 serializer = new r4.Z_2();

    public r4.Z_2 c() {
        return serializer;
    }
}
