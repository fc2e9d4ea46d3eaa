/*
 * A frame layout that holds a single GasLighterView sized to fill it.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The canvas that holds the lighter view, filling it.
 */
public final class CanvasView extends FrameLayout {

    public CanvasView(final Context context) {
        super(context);
    }

    /**
     * Adds the view the first time; later calls apply a skin changed since.
     */
    public final void setCenter(final GasLighterView view) {
        // A view that is not yet this canvas's child replaces any existing children, so the canvas
        // holds at most one view.
        if (view.getParent() != this) {
            removeAllViews();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (view.frames != null) {
            // When already attached, the view is relaid at its current size, and only once its
            // frames exist.
            view.updateLayout(view.getWidth(), view.getHeight());
        }
    }
}
