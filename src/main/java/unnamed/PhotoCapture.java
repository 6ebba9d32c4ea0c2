package unnamed;

import java.util.List;

public final class PhotoCapture {
    private PhotoCapture() {
    }

    /* Submits the capture requests to the camera and returns its answer. */
    public static Object process(Invoker source, List requests) {
        return source.invoke(requests);
    }
}
