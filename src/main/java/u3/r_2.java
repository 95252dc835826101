package u3;

/** Takes a response when it comes. */
public interface r_2 {
    void a(C3.g_2 response);
}
