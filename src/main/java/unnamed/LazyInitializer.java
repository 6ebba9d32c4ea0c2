/*
 * Lazy initializer that casts owner to ExtensionCharacteristicsProvider and queries its
 * characteristics for the provider's mode, chosen by index. Key lists are copied into new HashSets
 * that the platform collection no longer backs. Any index above 2 falls to the capture-progress
 * query.
 */
package unnamed;

import android.hardware.camera2.CameraExtensionCharacteristics;
import android.os.Build;

import java.util.HashSet;

import kotlin.jvm.functions.Function0;

/*
 * Computes one of an ExtensionCharacteristicsProvider's lazy values for its extension mode: 0 the
 * capture request keys, 1 the capture result keys, 2 whether a postview is available, 3 whether
 * capture progress is reported (2 and 3 need API 34, else false).
 */
public final class LazyInitializer implements Function0 {
    public final Object owner;
    public final int index;

    public LazyInitializer(Object owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public Object invoke() {
        ExtensionCharacteristicsProvider provider = (ExtensionCharacteristicsProvider) owner;
        CameraExtensionCharacteristics characteristics = provider.characteristics;
        switch (index) {
            case 0:
                return new HashSet(characteristics.getAvailableCaptureRequestKeys(provider.mode));
            case 1:
                return new HashSet(characteristics.getAvailableCaptureResultKeys(provider.mode));
            case 2:
                // The version check runs first, so below API 34 the platform method is never
                // called and the answer is false.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && characteristics.isPostviewAvailable(provider.mode);
            default:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && characteristics.isCaptureProcessProgressAvailable(provider.mode);
        }
    }
}
