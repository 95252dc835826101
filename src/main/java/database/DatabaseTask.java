package database;

/** A task for the worker pool: its work on the database with the given id (null: any worker). */
public final class DatabaseTask {
    public final DatabaseWork work;
    private final Integer databaseId;

    public DatabaseTask(DatabaseWork work, Integer databaseId) {
        this.work = work;
        this.databaseId = databaseId;
    }

    /**
     * Read by the pool to find the worker kept for this database.
     */
    public Integer databaseId() {
        return databaseId;
    }
}
