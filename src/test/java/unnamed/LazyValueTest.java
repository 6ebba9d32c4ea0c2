/*
 * Exercises LazyValue from LazyUtils.createLazy in publication mode: the initializer runs once,
 * its result is cached, and the initializer field is cleared afterwards. Racing threads must all
 * see one published object. It also checks that ExtensionCharacteristicsProvider, looked up by
 * Kotlin class, serves only the CameraExtensionCharacteristics it was given and leaves its lazy
 * modes uncomputed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraExtensionCharacteristics;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LazyValueTest {
    @Test
    public void computesOnceAndCaches() {
        AtomicInteger calls = new AtomicInteger();
        // The counter's incrementAndGet is the initializer, so the value returned also counts the
        // runs: a second run would yield 2 and fail both checks.
        LazyValue value = LazyUtils.createLazy(LazyThreadSafetyMode.PUBLICATION, calls::incrementAndGet);
        assertFalse(value.isInitialized());
        assertEquals("Lazy value not initialized yet.", value.toString());
        assertEquals(1, value.getValue());
        assertEquals(1, value.getValue());
        assertEquals(1, calls.get());
        // After the first read the initializer reference is dropped, and toString switches from
        // the placeholder text to the cached value's text.
        assertNull(value.initializer);
        assertEquals("1", value.toString());
    }

    @Test
    public void racingThreadsAllGetTheFirstPublishedValue() throws Exception {
        // The latch holds all eight threads until countDown, so their first getValue calls overlap
        // as much as possible.
        CountDownLatch start = new CountDownLatch(1);
        // Object::new gives a distinct object on every call, so assertSame catches any thread that
        // kept its own initializer result instead of the published one.
        LazyValue value = LazyUtils.createLazy(LazyThreadSafetyMode.PUBLICATION, Object::new);
        Object[] seen = new Object[8];
        Thread[] threads = new Thread[seen.length];
        for (int i = 0; i < threads.length; i++) {
            int index = i;
            threads[i] = new Thread(() -> {
                try {
                    start.await();
                } catch (InterruptedException e) {
                    return;
                }
                seen[index] = value.getValue();
            });
            threads[i].start();
        }
        start.countDown();
        for (Thread thread : threads) {
            thread.join();
        }
        for (Object each : seen) {
            assertSame(value.getValue(), each);
        }
    }

    @Test
    public void extensionProviderServesOnlyItsCharacteristics() {
        CameraExtensionCharacteristics characteristics = new CameraExtensionCharacteristics(RuntimeEnvironment.getApplication(), "0", new HashMap<String, CameraCharacteristics>());
        ExtensionCharacteristicsProvider provider = new ExtensionCharacteristicsProvider("0", 1, characteristics);
        // The lookup compares the requested Kotlin class, so any other class, even the related
        // CameraCharacteristics, gets null.
        assertSame(characteristics, provider.getService(JvmClassMappingKt.getKotlinClass(CameraExtensionCharacteristics.class)));
        assertNull(provider.getService(JvmClassMappingKt.getKotlinClass(CameraCharacteristics.class)));
        // Serving the characteristics must not force the modes: the lazy stays uninitialized and
        // still holds its LazyInitializer.
        assertFalse(provider.lazyModes.isInitialized());
        assertTrue(provider.lazyModes.initializer instanceof LazyInitializer);
    }
}
