/*
 * Handles clicks on the main screen's buttons, choosing the action by the id it was built with.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorlavia.gaslighter.free.Preferences;

/**
 * The main screen's buttons: 1 opens the preferences, 0 the store's page of the maker's apps.
 */
public final class ClickHandler implements View.OnClickListener {

    public final Activity activity;

    public final int id;

    public ClickHandler(final Activity activity, final int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(final View v) {
        // Ids other than 0 and 1 do nothing.
        switch (id) {
            case 0:
                // ACTION_VIEW on the address lets the system choose the store or a browser.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.MAKER_APPS)));
                break;
            case 1:
                activity.startActivity(new Intent(activity, Preferences.class));
                break;
        }
    }
}
