/*
 * Switches frame analysis on and off and holds the rotation it uses.
 */
package unnamed;

/**
 * Whether the frames are analysed, and the rotation given to them.
 */
public final class AnalysisSettings {

    public volatile boolean enabled;

    public boolean fixedRotation;

    public int rotation;
}
