package app.functions;

import java.util.Arrays;

final class ColumnIndexes {
    private ColumnIndexes() {
    }

    /** The index of the named column in the statement's result; a missing column throws. */
    static int find(m1.c_2 statement, String name) {
        int index = Arrays.asList(statement.columnNames()).indexOf(name);
        if (index < 0) {
            throw new IllegalStateException("Could not find column " + name);
        }
        return index;
    }
}
