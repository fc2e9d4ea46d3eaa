/*
 * Holds the store and web addresses used by the action rows, and how the stored flash mode is
 * read.
 */
package unnamed;

import android.content.SharedPreferences;

import com.dorlavia.android.util.camera.flash.FlashMode;

/**
 * Shared defaults and store addresses.
 */
public final class Constants {

    public static final String STORE_DETAILS = "https://play.google.com/store/apps/details?id=";

    public static final String MAKER_APPS = "https://play.google.com/store/apps/developer?id=Dorlavia";

    public static final String MAKER_PAGE = "https://www.facebook.com/dorlavia";

    /**
     * The flash mode stored by the "flash" check box, or the given default when none is stored.
     */
    public static FlashMode resolveFlashMode(final SharedPreferences prefs, final FlashMode defaultMode) {
        // A missing key is told apart from false, so a screen's default applies until the box is
        // first saved.
        if (!prefs.contains("flash")) {
            return defaultMode;
        }
        // Only ON or OFF can come from storage; AUTO and UNSUPPORTED arrive only as the default.
        return prefs.getBoolean("flash", false) ? FlashMode.ON : FlashMode.OFF;
    }
}
