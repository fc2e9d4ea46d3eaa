/*
 * Sets a preference's summary to the Labels text for the newly chosen value, then accepts the
 * change.
 */
package unnamed;

import android.preference.Preference;

/**
 * Shows the chosen skin's label as the row's summary.
 */
public final class SkinChangeListener implements Preference.OnPreferenceChangeListener {

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // The cast expects a String value, as a ListPreference supplies; returning true lets the
        // new value be stored.
        preference.setSummary(Labels.get((String) newValue));
        return true;
    }
}
