package C3;

/** A response: its status code and body. */
public final class g_2 {
    public final int code;
    public final String body;

    public g_2(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
