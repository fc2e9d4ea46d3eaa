/*
 * Base of the preferences screens. onCreate loads the default preferences and then calls
 * buildScreen, which the subclass fills with rows made by createPreference. The flash,
 * transparency and colour rows are kept in fields so that the change listeners can enable or
 * disable them. The reset action calls buildScreen again after clearing the stored values, so
 * buildScreen must be able to run more than once.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.dorlavia.android.util.camera.flash.FlashMode;
import com.dorlavia.gaslighter.free.R;

/**
 * A preferences screen: sets prefs and builds the screen on create.
 */
public abstract class BasePreferenceActivity extends PreferenceActivity {

    /**
     * Used when the "flash" key has never been stored; see Constants.resolveFlashMode.
     */
    public static final FlashMode DEFAULT_FLASH_MODE = FlashMode.OFF;

    public static final int DEFAULT_BACKGROUND_COLOR = Color.BLACK;

    public final int layoutId = R.layout.preferences;

    public SharedPreferences prefs;

    public DelegateFactory.Delegate delegate;

    /**
     * Null when the row is not shown.
     */
    public CheckPreference flashPref, transparentPref;

    public ColorPreference colorPref;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // prefs is set first because buildScreen reads stored values to build its rows.
        buildScreen();
    }

    public abstract void buildScreen();

    /**
     * Puts the style's colours on the list.
     */
    public void applyTheme() {
        getListView().setBackgroundColor(StyleConfig.THEME.backgroundColor);
    }

    /**
     * Adds a row titled with the key's label, with the icon unless it is 0.
     */
    @SuppressWarnings("deprecation")
    public Preference createPreference(final int iconRes, final String key) {
        final Preference preference = new Preference(this);
        preference.setKey(key);
        // Labels.get falls back to the key itself, so a key missing from the labels still gets a
        // visible title.
        preference.setTitle(Labels.get(key));
        if (iconRes != 0) {
            preference.setIcon(iconRes);
        }
        // Needs a preference screen already installed; getPreferenceScreen returns null until one
        // is set.
        getPreferenceScreen().addPreference(preference);
        return preference;
    }
}
