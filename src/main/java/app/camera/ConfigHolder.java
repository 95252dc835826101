/*
 * Wraps a Config for ConfigProvider callers. Builder.create copies every option of a source
 * config, with its priority, into a new MutableConfig through CallbackAdapter's option-matching
 * callback. build then wraps the result as a ReadonlyConfig in a new holder.
 */
package app.camera;

import core.ConfigBuilder;

import impl.Config;
import impl.ConfigProvider;
import impl.MutableConfig;
import impl.OptionsBuilder;
import impl.ReadonlyConfig;

public class ConfigHolder implements ConfigProvider {

    public final Config config;

    public static final class Builder implements ConfigBuilder<ConfigHolder> {

        public final MutableConfig configBuilder = MutableConfig.create();

        public static ConfigHolder.Builder create(Config config) {
            ConfigHolder.Builder builder = new ConfigHolder.Builder();
            config.forEachOption(new CallbackAdapter(builder, 0, config));
            return builder;
        }

        @Override
        public final OptionsBuilder mutableConfig() {
            throw null;
        }

        /**
         * Each call builds a new holder from the builder's current options.
         */
        public final ConfigHolder build() {
            Config config = ReadonlyConfig.from(configBuilder);
            return new ConfigHolder(config);
        }
    }

    public ConfigHolder(Config config) {
        this.config = config;
    }

    @Override
    public final Config getConfig() {
        return config;
    }
}
