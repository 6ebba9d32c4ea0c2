package unnamed;

import android.view.Surface;

/* A source of an encoder's input surface. */
public interface InputSurfaceSource {
    Surface getInputSurface();
}
