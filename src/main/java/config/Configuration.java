package config;

/** A configuration. */
public final class Configuration {
}
