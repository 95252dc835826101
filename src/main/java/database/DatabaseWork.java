package database;

/** The work of a task on a database. */
public final class DatabaseWork implements Runnable {
    public final Database database;
    private final Runnable work;

    public DatabaseWork(Database database, Runnable work) {
        this.database = database;
        this.work = work;
    }

    @Override
    public void run() {
        // Only runs the wrapped work; the database is carried alongside it.
        work.run();
    }
}
