/*
 * Holds one immutable colour for a style, its background, as an ARGB int.
 */
package unnamed;

/**
 * The colours of a style.
 */
public final class Theme {

    public final int backgroundColor;

    public Theme(final int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
