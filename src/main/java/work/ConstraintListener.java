package work;

/** Told of a constraint's new state. */
public interface ConstraintListener {
    /**
     * The state can be null, since the tracker treats null like any other state.
     */
    void onConstraintChanged(Object state);
}
