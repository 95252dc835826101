package impl;

/** Takes options for a config being built. */
public interface OptionsBuilder {
    <T> void insertOption(Config.Option<T> option, Config.Priority priority, T value);
}
