/*
 * Picks how much to shrink a decoded bitmap; the inherited scaleSupported flag selects between a
 * fixed sample size with an exact scale and a power-of-two scale.
 */
package unnamed;

public final class BitmapSizeStrategy extends DownsampleBase {
    @Override
    public final int computeSampleSize(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        if (scaleSupported) {
            return 2;
        }
        return 1;
    }

    @Override
    public final float computeScale(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        if (scaleSupported) {
            // The smaller ratio keeps both sides within the request, e.g. 1000x500 into 200x200
            // gives min(0.2, 0.4) = 0.2.
            return Math.min((float) requestedWidth / sourceWidth, (float) requestedHeight / sourceHeight);
        }
        // Integer ratios rounded down to a power of two, e.g. 1000x500 into 300x300 gives max(1,
        // 3) = 3, highestOneBit 2, scale 0.5.
        int max = Math.max(sourceHeight / requestedHeight, sourceWidth / requestedWidth);
        // The max is 0 only when the source is smaller than the request on both axes, so the image
        // is left at full size.
        if (max == 0) {
            return 1.0f;
        }
        return 1.0f / Integer.highestOneBit(max);
    }
}
