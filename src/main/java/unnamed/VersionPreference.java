/*
 * At construction, sets its title from Labels and its summary to the versionName of the running
 * package.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.Preference;

/**
 * Shows the application's version name.
 */
public class VersionPreference extends Preference {

    public VersionPreference(final Context context) {
        super(context);
        setTitle(Labels.get("version"));
        try {
            setSummary(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (final PackageManager.NameNotFoundException e) {
            // A NameNotFoundException for the app's own package becomes an unchecked exception, so
            // construction fails rather than showing a row with no version.
            throw new IllegalStateException(e);
        }
    }
}
