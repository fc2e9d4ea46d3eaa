/*
 * Puts a finished bitmap on a preview's overlay; it is posted because views may only be touched on
 * the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Shows a bitmap over a camera preview; run on the UI thread.
 */
public final class BitmapUpdater implements Runnable {

    public final CameraPreview preview;

    public final Bitmap bitmap;

    public final int id;

    public final boolean recycle;

    public BitmapUpdater(final CameraPreview preview, final Bitmap bitmap, final int id, final boolean recycle) {
        this.preview = preview;
        this.bitmap = bitmap;
        this.id = id;
        this.recycle = recycle;
    }

    @Override
    public void run() {
        // Replaces whatever bitmap the overlay showed before.
        preview.overlay.setImageBitmap(bitmap);
    }
}
