package model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** What to do when work of the same name already exists. */
public enum IndexedOption {
    REPLACE, KEEP, APPEND, APPEND_OR_REPLACE;

    /**
     * Kotlin's ordered list of the constants, built once from values() in declaration order.
     */
    public static final EnumEntries<IndexedOption> entries = EnumEntriesKt.enumEntries(values());
}
