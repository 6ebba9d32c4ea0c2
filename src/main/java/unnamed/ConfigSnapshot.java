/*
 * Holds three fixed audio figures set at construction, plus an extras map that starts empty, stays
 * mutable and keeps insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;

/* A recorder's audio config as sent to Dart. */
public final class ConfigSnapshot {
    public final LinkedHashMap extras = new LinkedHashMap();
    public final int sampleRate;
    public final int numChannels;
    public final int bitRate;

    public ConfigSnapshot(int sampleRate, int numChannels, int bitRate) {
        this.sampleRate = sampleRate;
        this.numChannels = numChannels;
        this.bitRate = bitRate;
    }
}
