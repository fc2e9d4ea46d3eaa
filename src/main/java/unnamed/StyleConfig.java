/*
 * Reads colour strings from the "style" properties bundle and parses them into ARGB ints. The
 * static THEME is built from the background colour key.
 */
package unnamed;

import android.graphics.Color;

import java.util.Properties;

/**
 * The style data, from style.properties.
 */
public final class StyleConfig {

    /**
     * Built during class initialisation, so a malformed colour string makes the class itself fail
     * to load.
     */
    public static final Theme THEME = new Theme(getColor("style.background.color"));

    public static Properties get() {
        return Localization.bundle("style");
    }

    public static int getColor(final String key) {
        return Color.parseColor(get().getProperty(key));
    }
}
