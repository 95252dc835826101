package config;

/** A source of configurations. */
public final class ConfigurationSource {
}
