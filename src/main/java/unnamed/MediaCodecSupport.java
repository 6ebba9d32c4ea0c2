/*
 * Adapts one class to many small callback, clock and factory interfaces, with the variant field
 * choosing what toString and build return. It creates, configures and starts a MediaCodec from an
 * ImportContext. It hands ByteBuffer sources to MediaExtractor and MediaMetadataRetriever, reads
 * three different clocks, and opens UDP channels on two neighbouring ports. Most loader and scroll
 * callbacks do nothing, and supportsFormat and createParser accept no format. The only instance
 * state is the variant, which is fixed at construction.
 */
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
 * One class that serves many interfaces. variant picks the behaviour of toString and build.
 */
public final class MediaCodecSupport implements LoaderCallback, MicrosClock, TimeSource, LoaderFactory, SubtitleParserFactory, CodecFactory, ValueResolver, TreeNode, MediaSourceInitializer, WallClock, ScrollFeedbackListener {

    /**
     * Looks up the codec by the name held in the candidate's CodecInfo context, and wraps creation
     * in a trace section named after that codec.
     */
    public static MediaCodec createCodec(ImportContext candidate) throws IOException {
        String name = ((CodecInfo) candidate.context).name;
        Trace.beginSection("createCodec:" + name);
        MediaCodec codec = MediaCodec.createByCodecName(name);
        Trace.endSection();
        return codec;
    }

    @Override
    public Codec startCodec(ImportContext candidate) throws IOException {
        MediaCodec codec = null;
        // If configure or start fails, the codec that was already created is released before the
        // exception is rethrown; if creation itself fails, codec is still null and nothing is
        // released.
        try {
            codec = createCodec(candidate);
            Trace.beginSection("configureCodec");
            Surface outputSurface = (Surface) candidate.surface;
            int flags = 0;
            // Without a surface, start detached when the codec supports it (API 35+).
            if (outputSurface == null && ((CodecInfo) candidate.context).detachedSurfaceSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                flags = MediaCodec.CONFIGURE_FLAG_DETACHED_SURFACE;
            }
            // The candidate's handler, surface and registry fields must hold a MediaFormat, a
            // Surface and a MediaCrypto; a wrong type throws ClassCastException, which the catch
            // below also handles.
            codec.configure((MediaFormat) candidate.handler, outputSurface, (MediaCrypto) candidate.registry, flags);
            Trace.endSection();
            Trace.beginSection("startCodec");
            codec.start();
            Trace.endSection();
            // Only a started codec is wrapped, together with the candidate's CodecOptions.
            return new MediaCodecWrapper(codec, (CodecOptions) candidate.options);
        } catch (IOException | RuntimeException e) {
            if (codec != null) {
                codec.release();
            }
            throw e;
        }
    }

    @Override
    public boolean supportsFormat(CaptureConfig format) {
        return false;
    }

    @Override
    public Object resolveDefault(ValueScope scope) {
        return null;
    }

    @Override
    public void setRetrieverSource(MediaMetadataRetriever retriever, Object source) {
        ByteBuffer buffer = (ByteBuffer) source;
        // The source must be a ByteBuffer, otherwise the cast throws before the retriever is
        // touched.
        retriever.setDataSource(new BufferDataSource(1, buffer));
    }

    @Override
    public long elapsedMicros() {
        // Integer division truncates, so 2,500,999 ns becomes 2500 microseconds; nanoTime has an
        // arbitrary origin, so only differences between readings are meaningful.
        return System.nanoTime() / 1000L;
    }

    @Override
    public CueParser createParser(CaptureConfig format) {
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }

    @Override
    public void onLoadCanceled(Reader reader, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
    }

    @Override
    public void onScrollProgress(int inputDeviceId, int source, int axis, int delta) {
    }

    @Override
    public long elapsedMicrosRealtime() {
        // Unlike elapsedMicros, this reading counts from boot and includes time spent in deep
        // sleep.
        return SystemClock.elapsedRealtimeNanos() / 1000L;
    }

    @Override
    public void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart) {
    }

    @Override
    public int getSupportLevel(CaptureConfig format) {
        return 1;
    }

    @Override
    public String toString() {
        // Only variant 8 has its own text; every other variant, including the 19 used by DEFAULT,
        // falls back to Object.toString.
        switch (this.variant) {
            case 8:
                return "SharingStarted.Lazily";
            default:
                return super.toString();
        }
    }

    private final int variant;
    public static final MediaCodecSupport DEFAULT;

    public MediaCodecSupport(int variant) {
        this.variant = variant;
    }

    public MediaCodecSupport(FactoryContext factoryContext) {
        // The argument is ignored. This form always uses variant 3.
        this.variant = 3;
    }

    static {
        DEFAULT = new MediaCodecSupport(19);
    }

    @Override
    public Subtree getChild(int index) throws DataChannelException {
        UdpDataChannel channel = new UdpDataChannel();
        UdpDataChannel pairChannel = new UdpDataChannel();
        boolean isEven = true;
        try {
            // Port 0 lets the system choose a free local port, and its parity decides which
            // neighbour is opened: for example, 50001 is odd, so 50000 is opened as the pair.
            channel.source.open(DataRequests.forPort(0));
            int localPort = channel.getLocalPort();
            if (localPort % 2 != 0) {
                isEven = false;
            }
            int pairPort = isEven ? localPort + 1 : localPort - 1;
            // If the neighbouring port cannot be opened, both channels are closed in the catch
            // before the exception is rethrown.
            pairChannel.source.open(DataRequests.forPort(pairPort));
            // The channel on the even port is returned, holding the odd one as its pair.
            if (isEven) {
                channel.pair = pairChannel;
                return channel;
            } else {
                pairChannel.pair = channel;
                return pairChannel;
            }
        } catch (IOException e) {
            IoHelper.closeQuietly(channel);
            IoHelper.closeQuietly(pairChannel);
            throw e;
        }
    }

    @Override
    public TreeNode getParent() {
        // Each call returns a new TransferChannelFactory rather than a shared parent.
        return new TransferChannelFactory();
    }

    @Override
    public LoadErrorAction onLoadError(Reader reader, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        // Every error gets LoaderActions.DEFAULT, whatever errorCount is.
        return LoaderActions.DEFAULT;
    }

    @Override
    public void onLoadCompleted(Reader reader, long elapsedRealtimeMs, long loadDurationMs) {
    }

    @Override
    public long wallClockMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public void setExtractorSource(MediaExtractor extractor, Object source) throws IOException {
        ByteBuffer buffer = (ByteBuffer) source;
        extractor.setDataSource(new BufferDataSource(1, buffer));
    }

    @Override
    public MediaLoader build(LoaderRegistry registry) {
        // The registry is asked for the inner loader on every call; nothing is cached between
        // builds.
        switch (this.variant) {
            case 9:
                // Variant 9 loads through a Uri-to-AssetFileDescriptor loader. Every other variant goes
                // through WebUrl-to-InputStream.
                return new DelegatingLoader(registry.build(Uri.class, AssetFileDescriptor.class), 0);
            default:
                return new StreamLoader(registry.build(WebUrl.class, InputStream.class));
        }
    }
}
