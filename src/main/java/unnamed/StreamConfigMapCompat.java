/*
 * Stream configuration view that hides the JPEG_R format whenever PixelJpegRSupportedQuirk is
 * registered. For that format it reports a zero minimum frame duration and null size arrays, and
 * it filters JPEG_R out of the supported format list. All other queries go to
 * StreamConfigurationBase unchanged.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.util.Size;

import androidx.camera.camera2.compat.quirk.PixelJpegRSupportedQuirk;

import java.util.ArrayList;

public final class StreamConfigMapCompat extends StreamConfigurationBase {
    public static boolean hasPixelJpegRQuirk() {
        // The registry is queried on every call; nothing is cached.
        Object quirk = QuirksRegistry.getInstance().get(
                PixelJpegRSupportedQuirk.class);
        return quirk != null;
    }

    public final long getOutputMinFrameDuration(int i, Size size) {
        if (i == ImageFormat.JPEG_R && hasPixelJpegRQuirk()) {
            // Reports zero for JPEG_R instead of asking the base class when the quirk is present.
            return 0;
        }
        return super.getOutputMinFrameDuration(i, size);
    }

    public final Size[] getOutputSizes(int i) {
        if (i == ImageFormat.JPEG_R && hasPixelJpegRQuirk()) {
            return null;
        }
        return super.getOutputSizes(i);
    }

    public final Size[] getHighResolutionOutputSizes(int i) {
        if (i == ImageFormat.JPEG_R && hasPixelJpegRQuirk()) {
            return null;
        }
        return super.getHighResolutionOutputSizes(i);
    }

    public final Integer[] getSupportedFormats() {
        Integer[] supportedFormats = super.getSupportedFormats();
        if (!hasPixelJpegRQuirk()) {
            return supportedFormats;
        }
        Integer[] numArr = null;
        // A null format array from the base class stays null.
        if (supportedFormats != null) {
            ArrayList arrayList = new ArrayList();
            for (Integer num : supportedFormats) {
                int intValue = num.intValue();
                // Keeps order while removing JPEG_R, so [JPEG, JPEG_R, YUV] becomes [JPEG, YUV].
                if (!(intValue == ImageFormat.JPEG_R)) {
                    arrayList.add(num);
                }
            }
            numArr = (Integer[]) arrayList.toArray(new Integer[0]);
        }
        return numArr;
    }

    public StreamConfigMapCompat(int i, Object obj) {
        super(i, obj);
    }
}
