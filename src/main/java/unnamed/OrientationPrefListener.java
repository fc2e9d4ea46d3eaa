/*
 * Checks preference changes, with the rule picked by id. Rule 0 applies a new native-orientation
 * setting to the activity at once. Rule 1 lets the flash box be checked only with a paid licence.
 * An unknown id accepts every change.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.Preference;

/**
 * 0: applies a change of the native orientation row to the activity (target: the preferences).
 * 1: the flash row, which only a paid licence may turn on (target: the row).
 */
public final class OrientationPrefListener implements Preference.OnPreferenceChangeListener {

    public final Activity activity;

    public final Object target;

    public final int id;

    public OrientationPrefListener(final Activity activity, final Object target, final int id) {
        this.activity = activity;
        this.target = target;
        this.id = id;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final boolean checked = (Boolean) newValue;
        switch (id) {
            case 0:
                // The new value is passed in, not read from prefs, because the change is not
                // stored yet when the listener runs.
                activity.setRequestedOrientation(BaseActivity.orientation((SharedPreferences) target, checked));
                return true;
            case 1:
                // Unchecking is always allowed; checking needs Licensing.isPaid.
                return !checked || Licensing.isPaid(activity);
            default:
                return true;
        }
    }
}
