/*
 * A colour-picker row. A click opens a dialog listing COLORS, each as a swatch. pick passes the
 * chosen colour through the change listener before storing it as an int under the row's key. The
 * summary is rebuilt from the stored value on every read, so after notifyChanged the row shows the
 * new colour. Until a colour is stored, getColor returns defaultColor.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * A row that picks a colour in a dialog, stores it as an int under its key and shows it.
 */
public class ColorPreference extends Preference {

    /**
     * The dialog lists these in this order, and the tapped index is looked up here.
     */
    public static final int[] COLORS = {Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE, Color.RED,
            Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};

    public final int defaultColor;

    public ColorPreference(final Context context, final String key, final int defaultColor) {
        super(context);
        this.defaultColor = defaultColor;
        setKey(key);
        setTitle(Labels.get(key));
    }

    public final int getColor() {
        // Stored int under the key, or defaultColor when nothing is stored yet.
        return getPersistedInt(defaultColor);
    }

    @Override
    public CharSequence getSummary() {
        return swatch(getColor());
    }

    /**
     * A square in the colour, then its code.
     */
    public static CharSequence swatch(final int color) {
        // Alpha is dropped before formatting: Color.RED, 0xFFFF0000, gives "■ #FF0000".
        final SpannableString text = new SpannableString(String.format("\u25A0 #%06X", color & 0xFFFFFF));
        // Only the first character, the square, takes the colour; the code stays in the normal
        // text colour.
        text.setSpan(new ForegroundColorSpan(color), 0, 1, 0);
        return text;
    }

    @Override
    protected void onClick() {
        final CharSequence[] items = new CharSequence[COLORS.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = swatch(COLORS[i]);
        }
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setItems(items, (dialog, which) -> pick(COLORS[which]))
                .show();
    }

    /**
     * Stores the colour, unless the change listener refuses it.
     */
    public final void pick(final int color) {
        // Returns false when a listener, such as DependencyListener's or another row's, refuses
        // the value; then nothing is stored.
        if (callChangeListener(color)) {
            persistInt(color);
            // Makes the row redraw, so the summary shows the colour just stored.
            notifyChanged();
        }
    }
}
