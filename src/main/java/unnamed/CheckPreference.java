/*
 * A check box row, constructed from code only.
 */
package unnamed;

import android.content.Context;
import android.preference.CheckBoxPreference;

/**
 * A check box row.
 */
public class CheckPreference extends CheckBoxPreference {

    public CheckPreference(final Context context) {
        super(context);
    }
}
