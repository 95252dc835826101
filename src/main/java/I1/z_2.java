package I1;

/** Information about a unit of work. */
public final class z_2 {

    /** A work state; {@link model.IndexedState} holds its constants. */
    public interface b_2 {
    }
}
