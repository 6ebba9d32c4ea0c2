/*
 * Exercises Uninitialized, which gathers many unrelated services behind one type. They cover
 * engine setup and its channels, bitmap creation and release, file encoding, byte-range copying,
 * metadata decoder choice, bundle-list marshalling, component wrapping and notification parsing.
 * kinds is one instance shared by the tests that need no fresh state. The engine test clears the
 * static cached engine first, so initialize must end up with the one EngineCache holds.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;
import com.google.firebase.components.ComponentRegistrar;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class UninitializedTest {
    private final Uninitialized kinds = new Uninitialized(0);

    @Test
    public void engineInitRegistersTheChannelsOnceAndCachesTheEngine() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Cleared so initialize can't return an engine cached by an earlier test.
        Uninitialized.sharedEngine = null;
        EngineHolder engine = EngineCache.shared.obtain(context);
        // initialize returns the same engine the cache hands out for this context.
        assertSame(engine, new Uninitialized(0).initialize(context));

        MessengerBridge messenger = (MessengerBridge) engine.messengerHandle.messenger;
        // Exactly five channels are registered on the engine's messenger.
        assertEquals(new HashSet<>(Arrays.asList("dev.telrorio/permissions", "dev.telrorio/sms_consent",
                "dev.telrorio/calling", "dev.telrorio/calling_pip", "dev.telrorio/storage")), messenger.handlers.keySet());
        // The storage channel's handler entry has its second slot set.
        assertNotNull(messenger.handlers.get("dev.telrorio/storage")[1]);
        assertEquals("dev.telrorio/calling", CallManager.eventChannel.name);
        // The WebRTC plugin registered with the engine is the same one CallManager keeps.
        assertSame(engine.pluginHost.plugins.get(FlutterWebRTCPlugin.class), CallManager.webRtcPlugin);
        assertNotNull(CallManager.webRtcPlugin);
        assertSame(context, PermissionBridge.appContext);

        // The reply is delivered through the main looper, so it is idled before waiting up to 5000
        // for a String result.
        DartHost.Reply reply = messenger.dart.invoke("dev.telrorio/permissions", "status", MapUtils.mapOf(new Pair("kind", "camera")));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reply.await(5000));
        assertTrue(reply.result instanceof String);
    }

    @Test
    public void bitmapPoolEncoderAndRangeCopy() throws Exception {
        // A 4 by 3 bitmap gives 12 pixels; releasing it recycles the bitmap.
        Bitmap bitmap = kinds.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        assertEquals(12, bitmap.getWidth() * bitmap.getHeight());
        kinds.releaseBitmap(bitmap);
        assertTrue(bitmap.isRecycled());

        File file = File.createTempFile("encoded", ".bin");
        ByteBuffer data = ByteBuffer.wrap(new byte[] {1, 2, 3});
        // With the position at 2, the expected file content of all three bytes shows the encoder
        // writes the whole buffer, not only what remains.
        data.position(2);
        assertTrue(kinds.encode(data, file, new EncodeOptions()));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));
        // A path under a regular file can't be created, so encode reports false instead of
        // throwing.
        assertFalse(kinds.encode(data, new File(file, "not-a-dir/x"), null));

        // Copies 3 bytes starting at offset 4, giving 4, 5, 6.
        assertArrayEquals(new byte[] {4, 5, 6}, kinds.copyRange(new byte[] {0, 1, 2, 3, 4, 5, 6, 7}, 4, 3));
        assertEquals("NoDeclaredBrand", Uninitialized.KIND_8.toString());
    }

    @Test
    public void metadataDecoderChoice() {
        // The AIT and emsg types share BinaryMetadataDecoder, told apart by kind 0 and 1. ID3, ICY
        // and SCTE-35 each get their own decoder class.
        assertEquals(0, ((BinaryMetadataDecoder) kinds.createDecoder(new CaptureConfig("application/vnd.dvb.ait"))).kind);
        assertEquals(1, ((BinaryMetadataDecoder) kinds.createDecoder(new CaptureConfig("application/x-emsg"))).kind);
        assertTrue(kinds.createDecoder(new CaptureConfig("application/id3")) instanceof Id3MetadataDecoder);
        assertTrue(kinds.createDecoder(new CaptureConfig("application/x-icy")) instanceof IcyMetadataDecoder);
        assertTrue(kinds.createDecoder(new CaptureConfig("application/x-scte35")) instanceof Scte35MetadataDecoder);
        assertTrue(kinds.isMetadataMimeType(new CaptureConfig("application/x-scte35")));
        assertFalse(kinds.isMetadataMimeType(new CaptureConfig("video/avc")));
        // A null MIME type is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> kinds.createDecoder(new CaptureConfig(null)));
    }

    @Test
    public void bundleListIsMarshalledWithItsTimestamp() {
        Bundle first = new Bundle();
        first.putString("k", "v");
        // The bytes are read back as a parcel holding a Bundle, with the timestamp under d and the
        // item list under c.
        byte[] bytes = Uninitialized.encodeBundleList(7L, new ImmutableObjectList(2, new Object[] {first, "cue"}));
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        Bundle data = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        List<Bundle> list = data.getParcelableArrayList("c");
        assertEquals(7L, data.getLong("d"));
        assertEquals("v", list.get(0).getString("k"));
        assertEquals(2, list.size());
    }

    @Test
    public void componentsAreWrappedByNameAndBuildTheExecutorComponent() {
        // The two specs differ only in name.
        ComponentSpec named = new ComponentSpec("fire-core", Collections.emptySet(), Collections.emptySet(), 0, 0, kinds, Collections.emptySet());
        ComponentSpec unnamed = new ComponentSpec(null, Collections.emptySet(), Collections.emptySet(), 0, 0, kinds, Collections.emptySet());
        ComponentRegistrar registrar = () -> Arrays.asList(named, unnamed);
        List wrapped = kinds.wrapComponents(registrar);
        ComponentSpec first = (ComponentSpec) wrapped.get(0);
        // The unnamed spec passes through as the same instance. The named one becomes a new spec
        // whose factory is a NamedFactoryWrapper.
        assertSame(unnamed, wrapped.get(1));
        assertEquals("fire-core", first.name);
        assertTrue(first.factory instanceof NamedFactoryWrapper);

        Executor executor = Runnable::run;
        ImportContext container = new ImportContext();
        container.registry = new HashMap();
        ((HashMap) container.registry).put(new QualifiedKey(BackgroundQualifier.class, Executor.class), executor);
        // The wrapped factory finds the Executor registered under the BackgroundQualifier key and
        // hands it to the ExecutorComponent.
        assertSame(executor, ((ExecutorComponent) first.factory.create(container)).executor);
        container.registry = new HashMap();
        // With no executor in the registry, create throws NullPointerException.
        assertThrows(NullPointerException.class, () -> kinds.create(container));
        assertTrue(kinds.build(null) instanceof SimpleLoader);
    }

    @Test
    public void notificationPayloadParsing() {
        Bundle payload = new Bundle();
        // Without notification_data the result is null. With an Intent under that key, the result
        // is NotificationData holding that same Intent.
        assertNull(kinds.parse(() -> payload));
        Intent intent = new Intent("open");
        payload.putParcelable("notification_data", intent);
        assertSame(intent, ((NotificationData) kinds.parse(() -> payload)).intent);
    }
}
