/*
 * A shared factory whose delegates ignore all arguments and do nothing.
 */
package unnamed;

import android.app.Activity;
import android.preference.PreferenceScreen;
import android.view.View;

/**
 * Stand-in for the ad service: its delegate shows no ad and changes nothing on the screens it is
 * handed.
 */
public final class DelegateFactory {

    private static final DelegateFactory instance = new DelegateFactory();

    public static DelegateFactory getInstance() {
        return instance;
    }

    public Delegate create(final boolean mainScreen, final Activity activity) {
        return new Delegate();
    }

    /**
     * Where the ads would be placed.
     */
    public static final class Delegate {

        public void attachView(final View view) {
        }

        public void bindScreen(final PreferenceScreen screen) {
        }
    }
}
