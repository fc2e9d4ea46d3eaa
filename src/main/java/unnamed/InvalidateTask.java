/*
 * Asks a view to redraw, as a runnable that can be posted to the view's thread.
 */
package unnamed;

import android.view.View;

/**
 * Redraws a view; posted so that it runs on the view's thread.
 */
public final class InvalidateTask implements Runnable {

    public final View view;

    public final int id;

    public InvalidateTask(final View view, final int id) {
        this.view = view;
        this.id = id;
    }

    @Override
    public void run() {
        // Only schedules a redraw; drawing happens later, on the next frame.
        view.invalidate();
    }
}
