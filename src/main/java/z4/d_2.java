package z4;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/** An open database of the Dart side: it runs calls' SQL; l is the open transaction's id. */
public final class d_2 {
    public final SQLiteDatabase database;
    /** The last transaction id given. */
    public int k;
    public Integer l;

    public d_2(SQLiteDatabase database) {
        this.database = database;
    }

    /** Runs the call's SQL with its arguments; on failure the call gets the error and this gives false. */
    public boolean g(A4.a_2 call) {
        List<?> arguments = (List<?>) call.H("arguments");
        try {
            database.execSQL((String) call.H("sql"), arguments == null ? new Object[0] : arguments.toArray());
            return true;
        } catch (SQLException e) {
            call.error("sqlite_error", e.getMessage(), call.H("sql"));
            return false;
        }
    }

    /** Whether a transaction is open. */
    public boolean j() {
        return l != null;
    }
}
