package unnamed;

/**
 * A listener that declares no callback of its own.
 */
public interface Listener {
}
