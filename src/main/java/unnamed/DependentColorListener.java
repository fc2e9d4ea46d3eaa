/*
 * Keeps a colour row's enabled state equal to a check box's new value.
 */
package unnamed;

import android.preference.Preference;

/**
 * Enables the colour row while the check box is checked.
 */
public final class DependentColorListener implements Preference.OnPreferenceChangeListener {

    public final ColorPreference colorPreference;

    public DependentColorListener(final ColorPreference colorPreference) {
        this.colorPreference = colorPreference;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // The change is never refused; this listener only mirrors it.
        colorPreference.setEnabled((Boolean) newValue);
        return true;
    }
}
