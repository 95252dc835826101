package model;

/** What to do when work of the same name already exists. */
public enum IndexedOption {
    REPLACE, KEEP, APPEND, APPEND_OR_REPLACE;

    public static final i5.b_2 entries = new i5.b_2<>(values());
}
