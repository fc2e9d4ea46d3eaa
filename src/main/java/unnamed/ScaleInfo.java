/*
 * Records, immutably, how a bitmap is fitted into a view: its scaled size, the view size, the
 * centring offset and the scale factor.
 */
package unnamed;

/**
 * How a skin bitmap is fitted in its view: its scaled size, the view size, the centring offset
 * and the scale.
 */
public final class ScaleInfo {

    public final int scaledWidth, scaledHeight, viewWidth, viewHeight, offsetX, offsetY;

    /**
     * A bitmap point maps to the view as offset plus coordinate times scale. With offsetX 10, a
     * bitmap x of 70 and scale 2, the view x is 10 + 70 * 2 = 150.
     */
    public final float scale;

    public ScaleInfo(final int scaledWidth, final int scaledHeight, final int viewWidth, final int viewHeight,
            final int offsetX, final int offsetY, final float scale) {
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
    }
}
