/*
 * Tests two roles of CameraZoomController. With a session whose characteristics report a 4000x3000
 * active array and zoom-override support, setZoom checks the ratio against the given range and
 * hands the ratio and override to a recording RequestBuilder, and createRequestOptions asks for
 * both keys to be removed. Built from an EditText, an InputMethodManager and a HandwritingHost, it
 * registers with the host, turns off auto handwriting and starts stylus handwriting on the view.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.util.Range;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class CameraZoomControllerTest {
    /* Records what the controller asks of the camera's request. */
    static final class Requests implements RequestBuilder {
        /**
         * removed keeps the keys passed to build, and set and mode keep what buildWithMode
         * received. Both builders return null because the test inspects only the recorded
         * arguments.
         */
        List removed;
        Map set;
        ValueMode mode;

        @Override
        public RequestResult build(List keys) {
            removed = keys;
            return null;
        }

        @Override
        public RequestResult buildWithMode(Map values, ValueMode mode) {
            set = values;
            this.mode = mode;
            return null;
        }
    }

    @Test
    public void zoomIsSetInsideTheRangeAndRefusedOutsideIt() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        // Listing zoom among the supported overrides is what makes setZoom add
        // CONTROL_SETTINGS_OVERRIDE to the request.
        shadow.set(CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES,
                new int[]{CaptureRequest.CONTROL_SETTINGS_OVERRIDE_ZOOM});
        CameraSession session = new CameraSession();
        session.cameraInfo = new CameraInfo(characteristics);
        CameraZoomController zoom = new CameraZoomController(session, new Range(1.0f, 10.0f));
        Requests requests = new Requests();

        assertEquals(new Rect(0, 0, 4000, 3000), zoom.getSensorActiveArraySize());
        zoom.setZoom(10.0f, requests);
        // The ratio 10.0 is the range's upper end and is accepted, so the range includes its
        // bounds.
        assertEquals(Map.of(CaptureRequest.CONTROL_ZOOM_RATIO, 10.0f, CaptureRequest.CONTROL_SETTINGS_OVERRIDE,
                CaptureRequest.CONTROL_SETTINGS_OVERRIDE_ZOOM), requests.set);
        assertSame(ValueMode.DEFAULT, requests.mode);

        requests.set = null;
        // A ratio of 0.5 is below 1.0 and fails the requirement before anything reaches requests,
        // so set stays null.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> zoom.setZoom(0.5f, requests));
        assertEquals("Failed requirement.", e.getMessage());
        assertNull(requests.set);

        zoom.createRequestOptions(requests);
        // Both keys are asked to be removed, in this order.
        assertEquals(Arrays.asList(CaptureRequest.CONTROL_ZOOM_RATIO, CaptureRequest.CONTROL_SETTINGS_OVERRIDE),
                requests.removed);
    }

    @Test
    public void stylusRoleStartsHandwritingInItsView() {
        Context context = RuntimeEnvironment.getApplication();
        EditText view = new EditText(context);
        InputMethodManager imm = context.getSystemService(InputMethodManager.class);
        HandwritingHost host = new HandwritingHost();
        CameraZoomController controller = new CameraZoomController(view, imm, host);

        assertSame(controller, host.controller);
        // Construction turns off auto handwriting on the view, so handwriting starts only through
        // the explicit call.
        assertFalse(view.isAutoHandwritingEnabled());
        controller.startStylusHandwriting();
        // The shadow InputMethodManager records each view for which stylus handwriting was
        // started.
        assertEquals(Arrays.asList(view), shadowOf(imm).getStylusHandwritingViews());
    }
}
