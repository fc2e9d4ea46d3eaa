/*
 * Converts a frame's luminance to a grey bitmap, ignoring its colour data.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Frame to bitmap conversion.
 */
public final class ImageConverter {

    /**
     * The frame's luminance, the first width x height bytes of NV21, as a grey bitmap.
     */
    public static Bitmap toBitmap(final FrameWrapper frame) {
        final byte[] data = frame.info.getData();
        // One pixel per luminance byte: a 640x480 frame reads the first 307200 bytes.
        final int[] pixels = new int[frame.width * frame.height];
        for (int i = 0; i < pixels.length; i++) {
            // The mask makes the byte unsigned: the byte -1 becomes 255, white, not negative.
            final int y = data[i] & 0xff;
            // The same value goes into red, green and blue with full alpha: y = 0x80 gives
            // 0xFF808080, mid grey.
            pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        return Bitmap.createBitmap(pixels, frame.width, frame.height, Bitmap.Config.ARGB_8888);
    }
}
