package impl;

import java.util.Set;

/** A set of options, each with a value and the priority it was given. */
public interface Config {

    /**
     * The options held, each once.
     */
    Set<Option<?>> listOptions();

    <T> T retrieveOption(Option<T> option);

    Priority getOptionPriority(Option<?> option);

    /** Hands each option, in id order, to the matcher until it answers false. */
    void forEachOption(OptionMatcher matcher);

    interface OptionMatcher {
        boolean onOptionMatched(Option<?> option);
    }

    /** Which value wins when an option is set twice: the higher priority comes first. */
    enum Priority {
        /**
         * Declared from highest to lowest, so ordinal order is priority order.
         */
        ALWAYS_OVERRIDE, REQUIRED, OPTIONAL
    }

    /** An option, known by its id. */
    final class Option<T> implements Comparable<Option<?>> {
        public final String id;

        public Option(String id) {
            this.id = id;
        }

        @Override
        public int compareTo(Option<?> other) {
            // Ordered by id text, which gives the TreeMaps their id order.
            return id.compareTo(other.id);
        }

        @Override
        public boolean equals(Object other) {
            // Equal ids mean equal options, whatever T is.
            return other instanceof Option && id.equals(((Option<?>) other).id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            return id;
        }
    }
}
