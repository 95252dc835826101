package persistence;

/** Uploads the events of its store. */
public final class Uploader {
    /**
     * Shared with whoever adds events; reads go through its synchronized load.
     */
    public final EventStore store;

    public Uploader(EventStore store) {
        this.store = store;
    }
}
