/*
 * Subclasses Preference and adds only the single-Context constructor, so tests can pick out the
 * row by its type alone.
 */
package unnamed;

import android.content.Context;
import android.preference.Preference;

/**
 * The row that resets the preferences.
 */
public class ResetPreference extends Preference {

    public ResetPreference(final Context context) {
        super(context);
    }
}
