/*
 * An interface for a bitmap pool: the create methods hand bitmaps out and releaseBitmap takes them
 * back for reuse.
 */
package unnamed;

import android.graphics.Bitmap;

/* A pool of bitmaps: hands bitmaps out and takes them back. */
public interface BitmapStore {
    Bitmap createBitmap(int width, int height, Bitmap.Config config);

    void releaseBitmap(Bitmap bitmap);

    /* A bitmap whose pixels may hold old content. */
    Bitmap createDirtyBitmap(int width, int height, Bitmap.Config config);
}
