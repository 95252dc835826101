package model;

/** The state of a unit of work, stored in workspec.state as its ordinal. */
public enum IndexedState implements I1.z_2.b_2 {
    ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED;

    public static final i5.b_2 entries = new i5.b_2<>(values());
}
