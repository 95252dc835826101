package database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/** An open database of the Dart side: it runs calls' SQL; transactionId is the open transaction's id. */
public final class Database {
    public final SQLiteDatabase database;
    /** The last transaction id given. */
    public int lastTransactionId;
    /**
     * Null when no transaction is open, which is what inTransaction tests.
     */
    public Integer transactionId;

    public Database(SQLiteDatabase database) {
        this.database = database;
    }

    /** Runs the call's SQL with its arguments; on failure the call gets the error and this gives false. */
    public boolean execute(DatabaseCall call) {
        // With no arguments an empty bind array is passed, so plain SQL still runs.
        List<?> arguments = (List<?>) call.argument("arguments");
        try {
            database.execSQL((String) call.argument("sql"), arguments == null ? new Object[0] : arguments.toArray());
            return true;
        } catch (SQLException e) {
            // The error details carry the SQL that failed.
            call.error("sqlite_error", e.getMessage(), call.argument("sql"));
            return false;
        }
    }

    /** Whether a transaction is open. */
    public boolean inTransaction() {
        return transactionId != null;
    }
}
