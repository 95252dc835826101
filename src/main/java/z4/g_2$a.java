package z4;

/** The work of a task on a database (val$a). */
public final class g_2$a implements Runnable {
    public final d_2 val$a;
    private final Runnable work;

    public g_2$a(d_2 database, Runnable work) {
        this.val$a = database;
        this.work = work;
    }

    @Override
    public void run() {
        work.run();
    }
}
