package sqlite;

import android.database.sqlite.SQLiteDatabase;

/**
 * A connection to the work database over Android's SQLite. {@link #inMemory()} gives a database
 * holding the tables the work queries read.
 */
public final class SQLiteConnection {
    /** The work tables, with the columns the queries name. */
    public static final String[] SCHEMA = {
        "CREATE TABLE workspec (id TEXT NOT NULL PRIMARY KEY, state INTEGER NOT NULL,"
            + " worker_class_name TEXT NOT NULL, input_merger_class_name TEXT NOT NULL,"
            + " input BLOB NOT NULL, output BLOB NOT NULL, initial_delay INTEGER NOT NULL,"
            + " interval_duration INTEGER NOT NULL, flex_duration INTEGER NOT NULL,"
            + " run_attempt_count INTEGER NOT NULL, backoff_policy INTEGER NOT NULL,"
            + " backoff_delay_duration INTEGER NOT NULL, last_enqueue_time INTEGER NOT NULL,"
            + " minimum_retention_duration INTEGER NOT NULL, schedule_requested_at INTEGER NOT NULL,"
            + " run_in_foreground INTEGER NOT NULL, out_of_quota_policy INTEGER NOT NULL,"
            + " period_count INTEGER NOT NULL, generation INTEGER NOT NULL,"
            + " next_schedule_time_override INTEGER NOT NULL,"
            + " next_schedule_time_override_generation INTEGER NOT NULL, stop_reason INTEGER NOT NULL,"
            + " trace_tag TEXT, backoff_on_system_interruptions INTEGER,"
            + " required_network_type INTEGER NOT NULL, required_network_request BLOB NOT NULL,"
            + " requires_charging INTEGER NOT NULL, requires_device_idle INTEGER NOT NULL,"
            + " requires_battery_not_low INTEGER NOT NULL, requires_storage_not_low INTEGER NOT NULL,"
            + " trigger_content_update_delay INTEGER NOT NULL, trigger_max_content_delay INTEGER NOT NULL,"
            + " content_uri_triggers BLOB NOT NULL)",
        "CREATE TABLE workname (name TEXT NOT NULL, work_spec_id TEXT NOT NULL)",
        "CREATE TABLE SystemIdInfo (work_spec_id TEXT NOT NULL)",
        "CREATE TABLE WorkProgress (work_spec_id TEXT NOT NULL)",
    };

    public final SQLiteDatabase database;

    public SQLiteConnection(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens a new in-memory work database with {@link #SCHEMA} created. */
    public static SQLiteConnection inMemory() {
        // create(null) makes an in-memory database with no cursor factory. Each call gives a
        // separate, empty database, and it is lost once closed.
        SQLiteDatabase database = SQLiteDatabase.create(null);
        // Runs in array order; a failing statement throws, and the ones after it do not run.
        for (String statement : SCHEMA) {
            database.execSQL(statement);
        }
        return new SQLiteConnection(database);
    }

    /** Prepares a statement; it runs at its first step. */
    public SQLiteStatement prepare(String sql) {
        // Nothing runs here. The SQL is only compiled and run at the statement's first step or its
        // first columnNames call.
        return new SQLiteStatement(database, sql);
    }
}
