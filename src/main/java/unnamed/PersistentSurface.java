/*
 * Lazily creates a codec persistent input surface on first request and returns that same surface
 * afterwards. The lock ensures that concurrent first calls create only one surface.
 */
package unnamed;

import android.media.MediaCodec;
import android.view.Surface;

public final class PersistentSurface implements InputSurfaceSource {
    public final EncoderConfig encoder;
    public Surface inputSurface;
    public final Object lock = new Object();

    public PersistentSurface(EncoderConfig encoderConfig) {
        this.encoder = encoderConfig;
    }

    public final Surface getInputSurface() {
        Surface surface;
        synchronized (this.lock) {
            if (this.inputSurface == null) {
                this.inputSurface = MediaCodec.createPersistentInputSurface();
            }
            surface = this.inputSurface;
        }
        return surface;
    }
}
