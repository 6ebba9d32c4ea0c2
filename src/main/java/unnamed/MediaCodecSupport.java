package unnamed;

import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Surface;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * One class that serves many interfaces. port picks the behaviour of toString and build.
 */
public final class MediaCodecSupport implements LoaderCallback, MicrosClock, TimeSource, LoaderFactory, SubtitleParserFactory, CodecFactory, ValueResolver, TreeNode, MediaSourceInitializer, WallClock, ScrollFeedbackListener {

    public static MediaCodec createCodec(ImportContext mediaFormat) throws IOException {
        String name = ((CodecInfo) mediaFormat.context).name;
        Trace.beginSection("createCodec:" + name);
        MediaCodec codec = MediaCodec.createByCodecName(name);
        Trace.endSection();
        return codec;
    }

    @Override
    public Codec startCodec(ImportContext candidate) throws IOException {
        MediaCodec codec = null;
        try {
            // If configure or start throws, the codec made here is released before the same
            // exception is rethrown, so no codec leaks.
            codec = createCodec(candidate);
            Trace.beginSection("configureCodec");
            Surface outputSurface = (Surface) candidate.surface;
            int flags = 0;
            // Without a surface, start detached when the codec supports it (API 35+).
            if (outputSurface == null && ((CodecInfo) candidate.context).detachedSurfaceSupported && Build.VERSION.SDK_INT >= 35) {
                flags = 8;
            }
            codec.configure((MediaFormat) candidate.handler, outputSurface, (MediaCrypto) candidate.registry, flags);
            Trace.endSection();
            Trace.beginSection("startCodec");
            codec.start();
            Trace.endSection();
            return new MediaCodecWrapper(codec, (CodecOptions) candidate.options);
        } catch (IOException | RuntimeException e) {
            if (codec != null) {
                codec.release();
            }
            throw e;
        }
    }

    @Override
    public boolean supportsFormat(CaptureConfig x) {
        return false;
    }

    @Override
    public Object resolveDefault(ValueScope scope) {
        ScopeKey key = ScopeKeys.DEFAULT_KEY;
        return null;
    }

    @Override
    public void setRetrieverSource(MediaMetadataRetriever retriever, Object key) {
        ByteBuffer buffer = (ByteBuffer) key;
        retriever.setDataSource(new BufferDataSource(1, buffer));
    }

    @Override
    public long elapsedMicros() {
        // nanoTime is monotonic with an arbitrary origin, so it is only good for intervals.
        return System.nanoTime() / 1000L;
    }

    @Override
    public CueParser createParser(CaptureConfig x) {
        // Matches supportsFormat always returning false.
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }

    @Override
    public void onLoadCanceled(Reader reader, long j, long j2, boolean z) {
    }

    @Override
    public void onScrollProgress(int i, int j, int k, int l) {
    }

    @Override
    public long elapsedMicrosRealtime() {
        // Unlike nanoTime, this clock keeps counting through deep sleep.
        return SystemClock.elapsedRealtimeNanos() / 1000L;
    }

    @Override
    public void onScrollLimit(int i, int j, int k, boolean z) {
    }

    @Override
    public int getSupportLevel(CaptureConfig x) {
        return 1;
    }

    @Override
    public String toString() {
        switch (this.port) {
            case 8:
                return "SharingStarted.Lazily";
            default:
                return super.toString();
        }
    }

    private final int port;
    public static final MediaCodecSupport DEFAULT;

    public MediaCodecSupport(int i) {
        this.port = i;
    }

    public MediaCodecSupport(FactoryContext factoryContext) {
        // The argument is ignored. This form always uses port 3.
        this.port = 3;
    }

    static {
        DEFAULT = new MediaCodecSupport(19);
    }

    @Override
    public Subtree getChild(int key) throws DataChannelException {
        UdpDataChannel message1 = new UdpDataChannel();
        UdpDataChannel message2 = new UdpDataChannel();
        boolean isEven = true;
        try {
            // Port 0 lets the system pick a free port. Its neighbour is then opened as the pair.
            message1.source.open(DataRequests.forPort(0));
            int j = message1.getLocalPort();
            if (j % 2 == 0) {
            } else {
                isEven = false;
            }
            // The pair is always even/odd adjacent: 50000 pairs with 50001, and 50001 pairs with
            // 50000.
            int i2 = isEven ? j + 1 : j - 1;
            message2.source.open(DataRequests.forPort(i2));
            // The message on the even port is returned, holding the odd one as its pair.
            if (isEven) {
                message1.pair = message2;
                return message1;
            } else {
                message2.pair = message1;
                return message2;
            }
        } catch (IOException e) {
            // If either open fails, both are closed before the exception is rethrown.
            IoHelper.closeQuietly(message1);
            IoHelper.closeQuietly(message2);
            throw e;
        }
    }

    @Override
    public TreeNode getParent() {
        return new TransferChannelFactory();
    }

    @Override
    public LoadErrorAction onLoadError(Reader reader, long l, long j, IOException iOException, int i) {
        return LoaderActions.DEFAULT;
    }

    @Override
    public void onLoadCompleted(Reader reader, long j, long j2) {
    }

    @Override
    public long wallClockMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public void setExtractorSource(MediaExtractor extractor, Object obj) throws IOException {
        ByteBuffer buffer = (ByteBuffer) obj;
        extractor.setDataSource(new BufferDataSource(1, buffer));
    }

    @Override
    public MediaLoader build(LoaderRegistry registry) {
        switch (this.port) {
            case 9:
                // Port 9 loads through a Uri-to-AssetFileDescriptor loader. Every other port goes
                // through WebUrl-to-InputStream.
                return new DelegatingLoader(registry.build(Uri.class, AssetFileDescriptor.class), 0);
            default:
                return new StreamLoader(registry.build(WebUrl.class, InputStream.class));
        }
    }
}
