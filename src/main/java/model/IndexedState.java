package model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import work.WorkInfo;

/** The state of a unit of work, stored in workspec.state as its ordinal. */
public enum IndexedState implements WorkInfo.State {
    /**
     * The ordinal is stored in workspec.state, so reordering or inserting constants changes how
     * stored rows read. Add new states at the end only.
     */
    ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED;

    public static final EnumEntries<IndexedState> entries = EnumEntriesKt.enumEntries(values());
}
