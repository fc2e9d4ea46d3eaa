/*
 * Holds shared drawing helpers. Converts dp to pixels, decodes drawables without density scaling
 * and makes mirrored copies. The rect, rectF and paint are single static instances shared by every
 * caller, so what one caller puts in them lasts only until the next caller overwrites it.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Pixel and bitmap helpers, and the rectangles and paint shared by the drawing code.
 */
public final class DensityUtil {

    public static final Rect rect = new Rect();

    public static final RectF rectF = new RectF();

    public static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public static int dpToPx(final int dp) {
        // Uses the system display metrics: at density 2.0, 24 dp gives 48 px; at 1.5, 5 dp gives
        // round(7.5) = 8.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Decodes a drawable at its own pixel size, whatever the screen density.
     */
    public static Bitmap loadBitmap(final Resources resources, final int id) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this the decoder rescales to the screen density, and the bitmap's pixel size
        // would differ between devices.
        options.inScaled = false;
        return BitmapFactory.decodeResource(resources, id, options);
    }

    /**
     * A horizontally mirrored copy.
     */
    public static Bitmap createReflection(final Bitmap bitmap) {
        final Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors left to right; createBitmap applies the matrix and returns a new
        // bitmap the same size.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }
}
