/*
 * A static helper that passes capture requests to a function the caller gives and returns its
 * result unchanged.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.functions.Function1;

public final class PhotoCapture {
    private PhotoCapture() {
    }

    /* Submits the capture requests to the camera and returns its answer. */
    public static Object process(Function1 source, List requests) {
        return source.invoke(requests);
    }
}
