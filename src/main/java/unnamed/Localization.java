/*
 * Looks up strings in properties files loaded from the classpath root. Each bundle is read once,
 * on first use, then cached for the life of the process.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Texts and settings read from the bundles shipped with the code, NAME.properties.
 */
public final class Localization {

    /**
     * Bundles already loaded, by name; it is read and written only inside the synchronized bundle
     * method.
     */
    private static final Map<String, Properties> bundles = new HashMap<>();

    /**
     * The text of the key in the bundle, or the key itself when the bundle has none.
     */
    public static String get(final String key, final String bundle) {
        // A missing key comes back as the key itself, so the caller always gets a string, never
        // null.
        return bundle(bundle).getProperty(key, key);
    }

    /**
     * Synchronized because the plain HashMap cache is both checked and filled here.
     */
    public static synchronized Properties bundle(final String name) {
        Properties properties = bundles.get(name);
        if (properties == null) {
            properties = new Properties();
            // The leading slash makes the name absolute from the classpath root, not relative to
            // this class's package.
            try (InputStream in = Localization.class.getResourceAsStream("/" + name + ".properties")) {
                // Read as UTF-8; Properties.load on a raw stream would use ISO-8859-1 and garble
                // other characters.
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                // A load failure is rethrown unchecked, and nothing is cached, so a later call
                // tries again.
                throw new IllegalStateException(e);
            }
            bundles.put(name, properties);
        }
        return properties;
    }
}
