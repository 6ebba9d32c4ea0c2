/*
 * Holds a camera id, an extension mode and the CameraExtensionCharacteristics for them. It serves
 * those characteristics to callers that look them up by Kotlin class. lazyModes is computed on
 * first access by a LazyInitializer with selector 2.
 */
package unnamed;

import android.hardware.camera2.CameraExtensionCharacteristics;

import java.util.LinkedHashMap;

import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class ExtensionCharacteristicsProvider implements CharacteristicsProvider {
    public final String id;
    public final int mode;
    public final CameraExtensionCharacteristics characteristics;
    public final LazyValue lazyModes;

    public ExtensionCharacteristicsProvider(String id, int mode, CameraExtensionCharacteristics characteristics) {
        this.id = id;
        this.mode = mode;
        this.characteristics = characteristics;
        new LinkedHashMap<>();
        new LinkedHashMap<>();
        new LinkedHashMap<>();
        // PUBLICATION lets several threads run an initializer at the same time, but all of them
        // then see the first value published.
        LazyThreadSafetyMode threadSafety = LazyThreadSafetyMode.PUBLICATION;
        LazyUtils.createLazy(threadSafety, new LazyInitializer(this, 0));
        LazyUtils.createLazy(threadSafety, new LazyInitializer(this, 1));
        this.lazyModes = LazyUtils.createLazy(threadSafety, new LazyInitializer(this, 2));
        LazyUtils.createLazy(threadSafety, new LazyInitializer(this, 3));
    }

    @Override
    public Object getService(KClass key) {
        Object result;
        // Only an exact match on the CameraExtensionCharacteristics Kotlin class returns the
        // characteristics, and every other key gets null.
        if (key.equals(JvmClassMappingKt.getKotlinClass(CameraExtensionCharacteristics.class))) {
            result = this.characteristics;
        } else {
            result = null;
        }

        return result;
    }
}
