package M1;

/** Told of a constraint's new state. */
public interface a_2 {
    void a(Object state);
}
