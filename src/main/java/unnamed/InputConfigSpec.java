package unnamed;

/**
 * An input configuration of a camera capture session.
 */
public interface InputConfigSpec {
}
