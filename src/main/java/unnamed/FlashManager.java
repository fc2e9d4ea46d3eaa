/*
 * Switches the camera's LED as a torch. There is one instance per application context, and it
 * holds no camera of its own: CameraPreview sets the camera field on start and clears it on stop.
 * setEnabled does nothing while no camera is set, so calling it with the screen paused is
 * harmless.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;

/**
 * The camera's LED used as a torch, on the camera that the preview holds.
 */
public final class FlashManager {

    private static FlashManager instance;

    public final Context context;

    /**
     * Set by the camera preview while it holds the camera; null otherwise.
     */
    public Camera camera;

    private FlashManager(final Context context) {
        this.context = context;
    }

    /**
     * One manager for the application.
     */
    public static synchronized FlashManager getInstance(final Context context) {
        // Keyed by the application context, so passing an activity neither leaks it nor creates a
        // second instance.
        final Context application = context.getApplicationContext();
        // A new instance is made only on the first call, or if the application context ever
        // differs from the stored one.
        if (instance == null || instance.context != application) {
            instance = new FlashManager(application);
        }
        return instance;
    }

    /**
     * Turns the LED on or off; does nothing without a camera.
     */
    public synchronized void setEnabled(final boolean enabled) {
        // Nothing happens while the preview holds no camera; the request is dropped, not
        // remembered.
        if (camera == null) {
            return;
        }
        final Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        // Parameters are read, changed and written back as a whole, because the old camera API
        // applies settings only through setParameters.
        camera.setParameters(parameters);
    }
}
