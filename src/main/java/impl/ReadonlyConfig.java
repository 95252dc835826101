/*
 * Config backed by a TreeMap from each option to its priority and value, so options iterate in id
 * order.
 */
package impl;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** A config whose options are fixed once it is made. */
public class ReadonlyConfig implements Config {
    /** Each option's priority and value. */
    final TreeMap<Option<?>, Map.Entry<Priority, Object>> options;

    ReadonlyConfig(TreeMap<Option<?>, Map.Entry<Priority, Object>> options) {
        this.options = options;
    }

    /** A read-only copy of config. */
    public static ReadonlyConfig from(Config config) {
        // The map is a new one, so options inserted into the source afterwards do not appear in
        // the result.
        TreeMap<Option<?>, Map.Entry<Priority, Object>> copy = new TreeMap<>();
        for (Option<?> option : config.listOptions()) {
            copy.put(option, new AbstractMap.SimpleImmutableEntry<>(config.getOptionPriority(option), config.retrieveOption(option)));
        }
        return new ReadonlyConfig(copy);
    }

    @Override
    public Set<Option<?>> listOptions() {
        // keySet is a live view of the map: it is sorted by id and, in a MutableConfig, reflects
        // later insertions.
        return options.keySet();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T retrieveOption(Option<T> option) {
        Map.Entry<Priority, Object> entry = options.get(option);
        if (entry == null) {
            // A missing option throws here rather than returning null, so a caller whose option
            // may be absent checks listOptions first.
            throw new IllegalArgumentException("Option does not exist: " + option);
        }
        return (T) entry.getValue();
    }

    @Override
    public Priority getOptionPriority(Option<?> option) {
        return options.get(option).getKey();
    }

    @Override
    public void forEachOption(OptionMatcher matcher) {
        for (Option<?> option : options.keySet()) {
            // A false from the matcher stops the walk; for example, with options a, b and c and a
            // matcher that answers false at b, only a and b are visited.
            if (!matcher.onOptionMatched(option)) {
                return;
            }
        }
    }
}
