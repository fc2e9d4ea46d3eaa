/*
 * Refuses to turn transparency on without a paid licence, and keeps the colour row disabled while
 * transparency is on.
 */
package unnamed;

import android.preference.Preference;

/**
 * The transparency check box: paid only, and it disables the background colour row while it is
 * on.
 */
public final class DependencyListener implements Preference.OnPreferenceChangeListener {

    public final BasePreferenceActivity activity;

    public final CheckPreference transparentPref, flashPref;

    public DependencyListener(final BasePreferenceActivity activity, final CheckPreference transparentPref,
            final CheckPreference flashPref) {
        this.activity = activity;
        this.transparentPref = transparentPref;
        this.flashPref = flashPref;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final boolean transparent = (Boolean) newValue;
        // Returning false leaves the box unchecked; turning it off is always allowed.
        if (transparent && !Licensing.isPaid(activity)) {
            return false;
        }
        // A solid background colour has no use while transparent, so the colour row follows the
        // opposite of the box.
        activity.colorPref.setEnabled(!transparent);
        return true;
    }
}
