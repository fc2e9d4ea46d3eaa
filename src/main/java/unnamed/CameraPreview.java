/*
 * Holds the back camera's preview surface with an image view stacked over it. start opens the
 * camera, points its preview at the surface and registers this view for frames. It then turns
 * analysis on and hands the camera to FlashManager. stop undoes these steps in reverse order and
 * releases the camera, so start can open it again later. Each frame is wrapped with its size and
 * timestamp and passed to AnalysisRunnable, which shows its output through analyzerHolder.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The back camera's preview, with the bitmap that its frame analysis shows over it.
 */
public final class CameraPreview extends FrameLayout implements Camera.PreviewCallback {

    public final SharedPreferences prefs;

    public final SurfaceView surface;

    /**
     * Shows the analysed bitmap, over the preview.
     */
    public final ImageView overlay;

    public final AnalysisSettings settings = new AnalysisSettings();

    public final AnalyzerHolder analyzerHolder = new AnalyzerHolder(new PreviewHolder(this));

    /**
     * The open camera, null while stopped.
     */
    public Camera camera;

    public CameraPreview(final Context context, final SharedPreferences prefs) {
        super(context);
        this.prefs = prefs;
        surface = new SurfaceView(context);
        addView(surface);
        overlay = new ImageView(context);
        // FIT_XY stretches the bitmap over the whole preview, ignoring its aspect ratio.
        overlay.setScaleType(ImageView.ScaleType.FIT_XY);
        // Added after the surface, so the overlay is drawn on top of the preview.
        addView(overlay);
    }

    /**
     * Opens the back camera and starts its preview, unless it is already started.
     */
    public final void start() {
        // A second start while the camera is open does nothing, so the camera is never opened
        // twice.
        if (camera != null) {
            return;
        }
        // Camera.open() opens the first back-facing camera and returns null when the device has
        // none.
        camera = Camera.open();
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surface.getHolder());
        } catch (final IOException e) {
            // A failed display hookup is only logged; the preview is still started and frames
            // still arrive.
            Logger.getLogger(CameraPreview.class.getName()).log(Level.WARNING, null, e);
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
        settings.enabled = true;
        // From here the torch can be switched, through the camera this view holds.
        FlashManager.getInstance(getContext()).camera = camera;
    }

    /**
     * Stops the preview and releases the camera.
     */
    public final void stop() {
        // Analysis is switched off first, even when no camera is open.
        settings.enabled = false;
        if (camera == null) {
            return;
        }
        // FlashManager loses the camera before it is released, so setEnabled never touches a
        // released camera.
        FlashManager.getInstance(getContext()).camera = null;
        // The callback is cleared before stopping, so no frame is delivered for a released camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public final String getColorEffect() {
        // Null while stopped, since parameters can only be read from an open camera.
        return camera == null ? null : camera.getParameters().getColorEffect();
    }

    /**
     * Runs each preview frame through the analysis.
     */
    @Override
    public final void onPreviewFrame(final byte[] data, final Camera camera) {
        final Camera.Size size = camera.getParameters().getPreviewSize();
        // Rotation 0 and a null matrix: the preview frame is passed on unrotated and
        // untransformed.
        final FrameSource frame = new FrameSource(new FrameInfo(data, SystemClock.elapsedRealtimeNanos(), 0, null),
                size.width, size.height);
        // The resolver runs at once on this callback's thread; the string only labels the future,
        // which is not kept.
        CallbackToFutureAdapter.getFuture(completer -> {
            // The crop covers the whole frame, for example 0,0 to 640,480 for a 640x480 preview;
            // the frame serves as both source and output.
            new AnalysisRunnable(settings, frame, new Matrix(), frame, new Rect(0, 0, size.width, size.height),
                    analyzerHolder, completer).run();
            return "preview frame";
        });
    }
}
