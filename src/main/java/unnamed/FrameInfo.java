/*
 * Holds one camera frame's bytes with the time it arrived and how to orient it.
 */
package unnamed;

import android.graphics.Matrix;

/**
 * One camera frame: its NV21 bytes, timestamp, rotation and sensor transform.
 */
public final class FrameInfo {

    public final byte[] data;

    /**
     * From elapsedRealtimeNanos in CameraPreview, so it keeps counting through sleep.
     */
    public final long timestamp;

    /**
     * CameraPreview always passes 0.
     */
    public final int rotation;

    /**
     * CameraPreview passes null.
     */
    public final Matrix matrix;

    public FrameInfo(final byte[] data, final long timestamp, final int rotation, final Matrix matrix) {
        this.data = data;
        this.timestamp = timestamp;
        this.rotation = rotation;
        this.matrix = matrix;
    }

    public byte[] getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
