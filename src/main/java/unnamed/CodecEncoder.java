/*
 * Wraps a MediaCodec and tracks a numeric state that its methods set as they start, pause or
 * release the codec.
 */
package unnamed;

import android.media.MediaCodec;

/**
 * A MediaCodec encoder. States: 1 configured, 2 started, 3 paused, 5 start pending, 6 start then
 * pause pending, 7 release pending, 8 released.
 */
public final class CodecEncoder {
    public final String tag;
    public final MediaCodec codec;
    public final Object input;
    public final boolean stopOnReset;
    public int state = 1;
    public boolean inputReleased;
    public boolean codecHalted;

    public CodecEncoder(String tag, MediaCodec codec, Object input, boolean stopOnReset) {
        this.tag = tag;
        this.codec = codec;
        this.input = input;
        this.stopOnReset = stopOnReset;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Moves to state 8 only after release returns; if release throws, state stays as it was.
     */
    public void releaseCodec() {
        codec.release();
        setState(8);
    }

    /**
     * Resets the codec but leaves state unchanged.
     */
    public void resetCodec() {
        codec.reset();
    }

    /**
     * Clears codecHalted before start, so a throwing start leaves it false with state unchanged.
     */
    public void startCodec() {
        codecHalted = false;
        codec.start();
        setState(2);
    }

    public void pauseCodec() {
        setState(3);
    }
}
