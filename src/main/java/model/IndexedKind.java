package model;

/** A kind of work request. */
public enum IndexedKind {
    /**
     * A request either runs once or repeats.
     */
    ONE_TIME, PERIODIC
}
