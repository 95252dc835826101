package core;

import impl.OptionsBuilder;

/** A builder of T that options can be added to. */
public interface ConfigBuilder<T> {
    /**
     * The builder that options added for T are inserted into.
     */
    OptionsBuilder mutableConfig();
}
