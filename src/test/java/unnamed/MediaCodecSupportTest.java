/*
 * Covers several roles of MediaCodecSupport and its neighbours. DEFAULT starts a decoder named in
 * an ImportContext and opens an even/odd UDP port pair. Numbered instances act as subtitle format
 * checker, load-error policy, clock and loader factory. BufferDataSource reads from a ByteBuffer
 * only up to its limit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetFileDescriptor;
import android.media.MediaFormat;
import android.net.Uri;
import java.io.InputStream;
import java.nio.ByteBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaCodecSupportTest {
    /**
     * The context field carries the CodecInfo naming the decoder, handler carries a 64x64 AVC
     * format, and surface is the output target, with null meaning no surface.
     */
    private static ImportContext config(Object surface) {
        ImportContext c = new ImportContext();
        c.context = new CodecInfo("c2.test.decoder", false);
        c.handler = MediaFormat.createVideoFormat("video/avc", 64, 64);
        c.surface = surface;
        return c;
    }

    @Test
    public void startsCodecByNameAndRethrowsConfigureErrors() throws Exception {
        // The codec is created by the name in CodecInfo; the test releases it itself before the
        // failing case.
        MediaCodecWrapper codec = (MediaCodecWrapper) MediaCodecSupport.DEFAULT.startCodec(config(null));
        assertEquals("c2.test.decoder", codec.codec.getName());
        codec.codec.release();
        // A bad surface fails after the codec was made; the same exception comes out.
        assertThrows(ClassCastException.class, () -> MediaCodecSupport.DEFAULT.startCodec(config("not a surface")));
    }

    @Test
    public void opensEvenOddUdpPairOnLoopback() throws Exception {
        UdpDataChannel channel = (UdpDataChannel) MediaCodecSupport.DEFAULT.getChild(0);
        try {
            // The channel binds an even port and its pair the next one up, and the source socket
            // is bound to the wildcard address.
            assertEquals(0, channel.getLocalPort() % 2);
            assertEquals(channel.getLocalPort() + 1, channel.pair.getLocalPort());
            assertTrue(channel.source.socket.getLocalAddress().isAnyLocalAddress());
        } finally {
            channel.close();
        }
        // Closing the channel also closes its pair, whose source socket is then null.
        assertNull(channel.pair.source.socket);
        // Child 1 of DEFAULT's parent is a ChannelEntry rather than a UDP channel.
        Subtree tcp = MediaCodecSupport.DEFAULT.getParent().getChild(1);
        assertTrue(tcp instanceof ChannelEntry);
    }

    @Test
    public void servesSubtitleClockLoaderAndModelLoaderRoles() {
        // The int passed to the constructor selects the behaviour the instance shows; 9, 3 and 8
        // are each exercised below.
        MediaCodecSupport support = new MediaCodecSupport(9);
        CaptureConfig format = new CaptureConfig("text/vtt");
        assertFalse(support.supportsFormat(format));
        // A WebVTT format reports no support yet still gives level 1, and asking for a parser
        // throws.
        assertEquals(1, support.getSupportLevel(format));
        assertThrows(IllegalStateException.class, () -> support.createParser(format));
        // Every load error gets LoaderActions.DEFAULT, whatever exception or counts are passed.
        assertSame(LoaderActions.DEFAULT, support.onLoadError(null, 0, 0, new java.io.IOException(), 1));
        long wall = System.currentTimeMillis();
        // The clock readings are compared with the system clocks within one second, measured in
        // microseconds for elapsed time.
        assertTrue(Math.abs(support.wallClockMillis() - wall) < 1000);
        assertTrue(Math.abs(support.elapsedMicros() - System.nanoTime() / 1000) < 1000000);

        MediaLoader uriLoader = new MediaLoader() {};
        MediaLoader urlLoader = new MediaLoader() {};
        // The registry answers only two model/data pairs, Uri to AssetFileDescriptor and WebUrl to
        // InputStream, and null otherwise, so each build must ask for its own pair.
        LoaderRegistry registry = (model, data) -> model == Uri.class && data == AssetFileDescriptor.class ? uriLoader
                : model == WebUrl.class && data == InputStream.class ? urlLoader : null;
        assertSame(uriLoader, ((DelegatingLoader) support.build(registry)).delegate);
        assertSame(urlLoader, ((StreamLoader) new MediaCodecSupport(3).build(registry)).urlLoader);
        assertEquals("SharingStarted.Lazily", new MediaCodecSupport(8).toString());
    }

    @Test
    public void bufferSourceReadsUpToTheLimit() {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[] {1, 2, 3, 4, 5});
        buffer.limit(4);
        BufferDataSource source = new BufferDataSource(1, buffer);
        byte[] dest = new byte[8];
        // Reading at offset 2 asks for 8 bytes, but only 2 remain before limit 4, so bytes 3 and 4
        // land at dest[1] and dest[2]. Reading at the limit gives -1, and getSize reports the
        // limit, not the array length 5.
        assertEquals(2, source.readAt(2, dest, 1, 8));
        assertEquals(4, dest[2]);
        assertEquals(-1, source.readAt(4, dest, 0, 1));
        assertEquals(4, source.getSize());
    }
}
