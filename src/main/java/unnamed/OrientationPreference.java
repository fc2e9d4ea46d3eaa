/*
 * A check box row for the native orientation setting, constructed from code only.
 */
package unnamed;

import android.content.Context;
import android.preference.CheckBoxPreference;

/**
 * The check box of the native orientation.
 */
public class OrientationPreference extends CheckBoxPreference {

    public OrientationPreference(final Context context) {
        super(context);
    }
}
