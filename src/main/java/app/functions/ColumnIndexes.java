package app.functions;

import java.util.Arrays;

import sqlite.SQLiteStatement;

final class ColumnIndexes {
    private ColumnIndexes() {
    }

    /** The index of the named column in the statement's result; a missing column throws. */
    static int find(SQLiteStatement statement, String name) {
        // Matches the exact name, case included. With duplicate names, the first column wins.
        int index = Arrays.asList(statement.columnNames()).indexOf(name);
        if (index < 0) {
            throw new IllegalStateException("Could not find column " + name);
        }
        return index;
    }
}
