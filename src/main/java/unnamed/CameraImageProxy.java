/*
 * Wraps an ImageProxy, replacing its info and adding a crop rect. Pixel data and closing go
 * straight to the wrapped image.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;

/* A frame shown with other info and, once set, a crop rect; closing it closes the frame. */
public final class CameraImageProxy implements ImageProxy {
    public final ImageProxy image;
    public final ImageInfo info;
    /**
     * Null until setCropRect is called.
     */
    public Rect cropRect;

    public CameraImageProxy(ImageProxy image, Size size, ImageInfo info) {
        this.image = image;
        this.info = info;
    }

    public void setCropRect(Rect rect) {
        // Copied, so later changes to the caller's Rect do not move the crop.
        this.cropRect = new Rect(rect);
    }

    @Override
    public ImageInfo info() {
        return info;
    }

    @Override
    public Object[] toArray() {
        return image.toArray();
    }

    @Override
    public void close() {
        image.close();
    }
}
