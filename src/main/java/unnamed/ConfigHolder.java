/*
 * Holds the one state value that the whole application shares; the field is volatile so every
 * thread sees the latest write.
 */
package unnamed;

/**
 * The application's shared config, with its current state.
 */
public final class ConfigHolder {

    public volatile int state;

    public ConfigHolder(final int state) {
        this.state = state;
    }
}
