/*
 * Wraps the given MediaCodec; the options argument is not stored.
 */
package unnamed;

import android.media.MediaCodec;

/* A started platform codec. */
public final class MediaCodecWrapper implements Codec {
    public final MediaCodec codec;

    public MediaCodecWrapper(MediaCodec codec, CodecOptions options) {
        this.codec = codec;
    }
}
