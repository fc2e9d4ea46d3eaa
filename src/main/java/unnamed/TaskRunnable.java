/*
 * Runs one of two view tasks chosen by id. Id 3 clears a camera preview's overlay image. Id 13
 * advances a GasLighterView's strike animation and reposts itself every FRAME_DELAY ms. All strike
 * state lives on the lighter (frameIndex, pressed, currentBitmap, lastTouchTime), and this task
 * reads and updates it on each pass.
 */
package unnamed;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;

/**
 * The view tasks: 13 strikes and keeps the lighter's flame, 3 refreshes a camera preview.
 */
public final class TaskRunnable implements Runnable {

    /**
     * Time between two flame frames; the 14 strike frames span the 350 ms vibration.
     */
    public static final long FRAME_DELAY = 25;

    public final View view;

    /**
     * Only 3 and 13 do anything; any other id makes run a no-op. The view must have the type that
     * matches its id, or the cast fails.
     */
    public final int id;

    public TaskRunnable(final View view, final int id) {
        this.view = view;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 3:
                ((CameraPreview) view).overlay.setImageBitmap(null);
                break;
            case 13:
                strike((GasLighterView) view);
                break;
        }
    }

    /**
     * Shows the next strike frame; after the last one the lighter is lit and its flame is drawn
     * from random frames until reset() removes this task.
     */
    private void strike(final GasLighterView lighter) {
        final int index = lighter.frameIndex;
        // The sound plays only when frameIndex is still 0, so the reposted passes that follow
        // never replay it.
        if (index == 0) {
            lighter.soundHolder.play(0);
        }
        // Strike frames are shown in order, one per pass. With 14 frames at 25 ms each, the strike
        // lasts 350 ms before the flame phase begins.
        if (index < lighter.frames.length) {
            lighter.currentBitmap = lighter.frames[index];
            lighter.frameIndex = index + 1;
        } else {
            // The pressed flag makes the lighting actions run only once. On the first pass after
            // the last strike frame, the task records the time, applies the torch colour and the
            // flash, and sets pressed. Later passes only pick a new flame frame.
            if (!lighter.pressed.get()) {
                lighter.lastTouchTime = SystemClock.uptimeMillis();
                // Unset preferences give torch mode on and flash off, and the light colour falls
                // back to white.
                if (lighter.prefs.getBoolean("torch.mode", true)) {
                    lighter.container.setBackgroundColor(lighter.prefs.getInt("background.light.color", Color.WHITE));
                }
                if (lighter.prefs.getBoolean("flash", false)) {
                    FlashManager.getInstance(lighter.getContext()).setEnabled(true);
                }
                lighter.pressed.set(true);
            }
            lighter.currentBitmap = lighter.frames[GasLighterView.random.nextInt(lighter.frames.length)];
        }
        // The redraw goes through the posted invalidateTask, and the task then schedules itself
        // again with no end condition of its own.
        lighter.post(lighter.invalidateTask);
        lighter.postDelayed(this, FRAME_DELAY);
    }
}
