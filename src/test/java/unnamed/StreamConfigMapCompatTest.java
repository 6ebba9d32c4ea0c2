/*
 * Checks how StreamConfigMapCompat reports the JPEG_R format depending on whether
 * PixelJpegRSupportedQuirk is in the QuirksRegistry. The camera is a Robolectric
 * StreamConfigurationMap with three ordinary 640x480 outputs and one JPEG_R output with a 50 ms
 * minimum frame duration. Without the quirk, the JPEG_R sizes, duration and format are passed
 * through; with it, JPEG_R is reported as absent while the other formats keep answering.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.ImageFormat;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import androidx.camera.camera2.compat.quirk.PixelJpegRSupportedQuirk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamConfigMapCompatTest {
    private static final Size VGA = new Size(640, 480);

    /* A camera with JPEG, PRIVATE and YUV outputs plus a JPEG_R output (HAL formats 0x21-0x23). */
    private static StreamConfigMapCompat camera() {
        StreamConfiguration[] outputs = {new StreamConfiguration(0x21, 640, 480, false),
                new StreamConfiguration(0x22, 640, 480, false), new StreamConfiguration(0x23, 640, 480, false)};
        StreamConfigurationDuration[] none = {};
        StreamConfiguration[] jpegR = {new StreamConfiguration(0x21, 640, 480, false)};
        // The duration is in nanoseconds: 50_000_000 is 50 ms.
        StreamConfigurationDuration[] jpegRDurations = {new StreamConfigurationDuration(0x21, 640, 480, 50_000_000L)};
        // The JPEG_R configurations and their durations go into their own slots of the long
        // constructor, separate from the ordinary outputs.
        return new StreamConfigMapCompat(0, new StreamConfigurationMap(outputs, none, none, null, null, null,
                null, null, null, null, null, null, jpegR, jpegRDurations, none, null, null, true));
    }

    @After
    public void clearQuirks() {
        // The registry is a process-wide singleton, so it is cleared after each test to keep a
        // registered quirk from leaking into the next one.
        QuirksRegistry.getInstance().quirks.clear();
    }

    @Test
    public void jpegRIsAnsweredWithoutTheQuirk() {
        StreamConfigMapCompat map = camera();
        assertArrayEquals(new Size[]{VGA}, map.getOutputSizes(ImageFormat.JPEG_R));
        assertEquals(50_000_000L, map.getOutputMinFrameDuration(ImageFormat.JPEG_R, VGA));
        // JPEG_R is listed after the three ordinary formats.
        assertArrayEquals(new Integer[]{ImageFormat.JPEG, ImageFormat.PRIVATE, ImageFormat.YUV_420_888,
                ImageFormat.JPEG_R}, map.getSupportedFormats());
    }

    @Test
    public void jpegRIsHiddenWhileTheQuirkIsRegistered() {
        StreamConfigMapCompat map = camera();
        QuirksRegistry.getInstance().quirks.add(new PixelJpegRSupportedQuirk());
        assertNull(map.getOutputSizes(ImageFormat.JPEG_R));
        assertNull(map.getHighResolutionOutputSizes(ImageFormat.JPEG_R));
        // With the quirk registered, absence shows as null size arrays and a duration of 0.
        assertEquals(0, map.getOutputMinFrameDuration(ImageFormat.JPEG_R, VGA));
        assertArrayEquals(new Integer[]{ImageFormat.JPEG, ImageFormat.PRIVATE, ImageFormat.YUV_420_888},
                map.getSupportedFormats());
        // Other formats are unaffected: JPEG still reports VGA.
        assertArrayEquals(new Size[]{VGA}, map.getOutputSizes(ImageFormat.JPEG));
    }
}
