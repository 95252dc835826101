package work;

/** Information about a unit of work. */
public final class WorkInfo {

    /** A work state; {@link model.IndexedState} holds its constants. */
    public interface State {
    }
}
