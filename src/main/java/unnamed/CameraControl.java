/*
 * Gives a camera's zoom range and sensor active area, and builds either the capture request
 * options or a zoom change on a given RequestBuilder.
 */
package unnamed;

import android.graphics.Rect;

/* A camera's zoom control. */
public interface CameraControl {
    float getMaxZoom();

    float getMinZoom();

    Rect getSensorActiveArraySize();

    RequestResult createRequestOptions(RequestBuilder requestBuilder);

    RequestResult setZoom(float zoom, RequestBuilder requestBuilder);
}
