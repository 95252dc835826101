/*
 * Config whose every read is forwarded to getConfig(), so an implementer supplies only that one
 * method. getConfig is called again on each read, so a provider that returns a different config is
 * seen at once.
 */
package impl;

import java.util.Set;

/** A config read through the one its provider holds. */
public interface ConfigProvider extends Config {

    Config getConfig();

    @Override
    default Set<Option<?>> listOptions() {
        return getConfig().listOptions();
    }

    @Override
    default <T> T retrieveOption(Option<T> option) {
        return getConfig().retrieveOption(option);
    }

    @Override
    default Priority getOptionPriority(Option<?> option) {
        return getConfig().getOptionPriority(option);
    }

    @Override
    default void forEachOption(OptionMatcher matcher) {
        getConfig().forEachOption(matcher);
    }
}
