/*
 * Pairs a frame with the pixel width and height its bytes describe.
 */
package unnamed;

/**
 * A frame with its size.
 */
public final class FrameSource {

    public final FrameInfo frame;

    public final int width, height;

    public FrameSource(final FrameInfo frame, final int width, final int height) {
        this.frame = frame;
        this.width = width;
        this.height = height;
    }

    public FrameInfo getFrame() {
        return frame;
    }
}
