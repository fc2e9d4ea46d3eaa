/*
 * A titled group for the preferences rows that describe the application.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceCategory;

/**
 * The category of the rows about the application.
 */
public class AboutCategory extends PreferenceCategory {

    public AboutCategory(final Context context) {
        super(context);
    }
}
