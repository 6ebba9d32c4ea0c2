/*
 * Serves two separate roles chosen by the constructor: camera zoom control, where source is a
 * CameraSession and target a Range of zoom ratios, and stylus handwriting, where source is an
 * InputMethodManager and target a View. Every method casts these two fields to the types set by
 * one constructor. The zoom methods therefore work only on instances built with the CameraSession
 * constructor, and the handwriting methods only on instances built with the View constructor.
 * setZoom checks the requested value against the range, then hands a key-to-value map to the
 * RequestBuilder.
 */
package unnamed;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.util.Range;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class CameraZoomController implements CameraControl {
    /**
     * Holds a Range of zoom ratios or a View, depending on which constructor filled it.
     */
    public final Object target;
    public final Object source;
    
    @Override
    public float getMaxZoom() {
        // The range's upper bound, read as a Number and converted to float.
        return ((Number)((Range)this.target).getUpper()).floatValue();
    }

    @Override
    public float getMinZoom() {
        return ((Number)((Range)this.target).getLower()).floatValue();
    }

    @Override
    public Rect getSensorActiveArraySize() {
        CameraInfo cameraInfo = ((CameraSession)this.source).cameraInfo;
        return (Rect)cameraInfo.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    }

    @Override
    public RequestResult createRequestOptions(RequestBuilder requestBuilder) {
        // Collects the request keys this controller writes: always the zoom ratio key, plus the
        // settings-override key on API 34 and up. requestBuilder.build receives exactly that list.
        ArrayList list = ArrayUtils.toArrayList(new CaptureRequest.Key[]{RequestKeys.getZoomRatioKey()});
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            list.add(CaptureRequest.CONTROL_SETTINGS_OVERRIDE);
        }
        return requestBuilder.build(list);
    }

    @Override
    public RequestResult setZoom(float zoom, RequestBuilder requestBuilder) {
        float minZoom = this.getMinZoom();
        // The bounds check is inclusive at both ends. With a range of 1.0 to 8.0, zoom 8.0 passes
        // and 8.5 goes to the rejection path.
        if (zoom <= this.getMaxZoom() && minZoom <= zoom) {
            LinkedHashMap map = MapUtils.mapOf(new Pair[]{new Pair(RequestKeys.getZoomRatioKey(), zoom)});
            // The override entry is added only when the device is on API 34+ and
            // SettingsOverrideCompat reports support for this camera's info.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && SettingsOverrideCompat.isSupported(((CameraSession)this.source).cameraInfo)) {
                SettingsOverrideCompat.addSettingsOverride(map);
            }
            return requestBuilder.buildWithMode(map, ValueMode.DEFAULT);
        }
        // Out-of-range zoom is reported through Errors.illegalArgument. If that call returns, the
        // method returns null.
        Errors.illegalArgument("Failed requirement.");
        return null;
    }

    public CameraZoomController(CameraSession source, Range target) {
        this.source = source;
        this.target = target;
    }
    /**
     * Handwriting constructor. On API 33+ it turns off the view's automatic handwriting, and it
     * always registers this instance as handwritingHost.controller.
     */
    public CameraZoomController(View targetView, InputMethodManager inputMethodManager, HandwritingHost handwritingHost) {
        this.target = targetView;
        this.source = inputMethodManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            targetView.setAutoHandwritingEnabled(false);
        }
        handwritingHost.controller = this;
    }
    public boolean isStylusHandwritingSupported() {
        // The API 34 check comes first, so isStylusHandwritingAvailable is never called on older
        // releases.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) && ((InputMethodManager)this.source).isStylusHandwritingAvailable();
    }

    public boolean isStylusHandwritingAvailable() {
        return this.isStylusHandwritingSupported();
    }

    public void startStylusHandwriting() {
        InputMethodManager inputMethodManager = (InputMethodManager)this.source;
        Object object = this.target;
        // startStylusHandwriting exists from API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            inputMethodManager.startStylusHandwriting((View)object);
        }
    }
}
