/*
 * Holds a frame with the output size and crop region. The frame can be dropped under a lock once
 * its work is done.
 */
package unnamed;

import android.graphics.Rect;

/**
 * A frame under analysis, at the size of its output, until it is closed.
 */
public final class FrameWrapper {

    /**
     * Guards info, so close and readers of info can agree on whether the frame is still there.
     */
    public final Object lock = new Object();

    public final int width, height;

    public Rect cropRect;

    public FrameInfo info;

    public FrameWrapper(final FrameSource output, final Rect cropRect, final FrameInfo info) {
        // The size comes from the output source, not from the frame's own bytes.
        this.width = output.width;
        this.height = output.height;
        this.cropRect = cropRect;
        this.info = info;
    }

    /**
     * Drops the frame's bytes.
     */
    public void close() {
        synchronized (lock) {
            // After close, info is null, so ImageConverter.toBitmap would throw on a closed frame.
            info = null;
        }
    }
}
