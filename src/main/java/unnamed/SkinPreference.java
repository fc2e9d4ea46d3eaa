/*
 * A ListPreference subclass that adds nothing but the single-Context constructor.
 */
package unnamed;

import android.content.Context;
import android.preference.ListPreference;

/**
 * The list of skins.
 */
public class SkinPreference extends ListPreference {

    public SkinPreference(final Context context) {
        super(context);
    }
}
