package unnamed;

/**
 * Stand-in for the analytics service: tracks nothing.
 */
public final class Diagnostics {

    /**
     * Ignores its argument and does nothing.
     */
    public static void track(final Class<?> screen) {
    }
}
