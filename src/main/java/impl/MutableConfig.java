package impl;

import java.util.AbstractMap;
import java.util.TreeMap;

/** A config that options can be inserted into; a later insertion replaces an earlier one. */
public final class MutableConfig extends ReadonlyConfig implements OptionsBuilder {

    private MutableConfig() {
        // A TreeMap keeps the options in id order.
        super(new TreeMap<>());
    }

    public static MutableConfig create() {
        return new MutableConfig();
    }

    @Override
    public <T> void insertOption(Option<T> option, Priority priority, T value) {
        // Inserting the same option again replaces both priority and value, whatever the
        // priorities are.
        options.put(option, new AbstractMap.SimpleImmutableEntry<>(priority, value));
    }
}
