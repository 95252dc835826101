package sqlite;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * A prepared statement of {@link SQLiteConnection}. Arguments are bound from index 1; the first step runs it. A
 * query then steps through its rows, and any other statement runs once and gives no row.
 */
public final class SQLiteStatement implements AutoCloseable {
    private final SQLiteDatabase database;
    private final String sql;
    private final ArrayList<String> arguments = new ArrayList<>();
    private Cursor cursor;

    SQLiteStatement(SQLiteDatabase database, String sql) {
        this.database = database;
        this.sql = sql;
    }

    /** Binds text, or null, to the parameter at index (from 1). */
    public void bindText(int index, String value) {
        // Pads with nulls up to index, so binding 3 first gives [null, null, value].
        while (arguments.size() < index) {
            arguments.add(null);
        }
        // An index of 0 or below throws IndexOutOfBoundsException here.
        arguments.set(index - 1, value);
    }

    /** Steps to the next row; false when there is none. */
    public boolean step() {
        // The first step decides how the statement runs.
        if (cursor == null) {
            // Only SELECT is queried; inserts, updates, DDL and all other statements go through
            // execSQL.
            if (DatabaseUtils.getSqlStatementType(sql) != DatabaseUtils.STATEMENT_SELECT) {
                database.execSQL(sql, arguments.toArray());
                return false;
            }
            query();
        }
        // A new cursor sits before the first row, so the first step lands on row one.
        return cursor.moveToNext();
    }

    /**
     * Valid only after step returned true, while the cursor is on a row.
     */
    public long getLong(int column) {
        return cursor.getLong(column);
    }

    public String getText(int column) {
        return cursor.getString(column);
    }

    public byte[] getBlob(int column) {
        return cursor.getBlob(column);
    }

    public boolean isNull(int column) {
        return cursor.isNull(column);
    }

    /** The result's column names, in order. */
    public String[] columnNames() {
        if (cursor == null) {
            // Runs the query on first use. A later step then reads from this cursor without
            // running it again.
            query();
        }
        return cursor.getColumnNames();
    }

    private void query() {
        cursor = database.rawQuery(sql, arguments.toArray(new String[0]));
    }

    @Override
    public void close() {
        // Only a query holds a cursor; a statement that was never stepped has nothing open.
        if (cursor != null) {
            cursor.close();
        }
    }
}
