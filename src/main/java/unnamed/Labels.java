/*
 * Looks up display labels in the "labels" bundle.
 */
package unnamed;

/**
 * The application's labels, from labels.properties.
 */
public final class Labels {

    public static String get(final String key) {
        return Localization.get(key, "labels");
    }
}
