/*
 * Carries out the preferences screen's action rows, picking the action by the id it was built
 * with. Every click returns true, so the row's own click handling goes no further.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * The preferences' action rows: 0 reset, 1 share, 2 follow us, 3 paid version.
 */
public final class PreferenceClickHandler implements Preference.OnPreferenceClickListener {

    public final BasePreferenceActivity activity;

    public final int id;

    public PreferenceClickHandler(final BasePreferenceActivity activity, final int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        final String packageName = activity.getPackageName();
        switch (id) {
            case 0:
                // commit writes synchronously, so the rebuilt screen reads the cleared values.
                activity.prefs.edit().clear().commit();
                // Rebuilds the rows, so they show the defaults again after the reset.
                activity.buildScreen();
                break;
            case 1:
                // The shared text is the app's label, a space, then its store page built from this
                // package name.
                final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, activity.getApplicationInfo().loadLabel(activity.getPackageManager())
                                + " " + Uri.parse(Constants.STORE_DETAILS + packageName));
                // The chooser is titled with the tapped row's title.
                activity.startActivity(Intent.createChooser(send, preference.getTitle()));
                break;
            case 2:
                view(Constants.MAKER_PAGE);
                break;
            case 3:
                // Only a trailing ".free" is removed: "a.b.free" gives "a.b", and any other name
                // is left unchanged.
                view(Constants.STORE_DETAILS + packageName.replaceFirst("\\.free$", ""));
                break;
        }
        return true;
    }

    private void view(final String uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
