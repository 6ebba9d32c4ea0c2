/*
 * Base for strategies that pick how far to shrink a decoded image: subclasses derive an integer
 * sample size and a float scale from the source and requested sizes.
 */
package unnamed;

import android.os.Build;

/* How a decoded bitmap is scaled to a requested size. */
public abstract class DownsampleBase {
    /* BitmapFactory scales while decoding from API 19. */
    public boolean scaleSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    /* 1 rounds the sample size for memory, 2 for quality. */
    public abstract int computeSampleSize(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight);

    public abstract float computeScale(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight);
}
