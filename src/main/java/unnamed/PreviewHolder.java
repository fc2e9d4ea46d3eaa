/*
 * Holds one view, the camera preview, in a single immutable field that is set once by the
 * constructor.
 */
package unnamed;

import android.view.View;

/**
 * Holds the camera preview.
 */
public final class PreviewHolder {

    public final View cameraPreview;

    public PreviewHolder(final View cameraPreview) {
        this.cameraPreview = cameraPreview;
    }
}
