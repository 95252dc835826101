package surface;

/** Holds a value that is made once. */
public final class ObjectHolder {
    /**
     * Set once, at construction.
     */
    public final Object value;

    public ObjectHolder(Object value) {
        this.value = value;
    }
}
