package z4;

/** A task for the worker pool: its work (a) on the database with the given id (null: any worker). */
public final class e_2 {
    public final g_2$a a;
    private final Integer databaseId;

    public e_2(g_2$a work, Integer databaseId) {
        this.a = work;
        this.databaseId = databaseId;
    }

    public Integer a() {
        return databaseId;
    }
}
