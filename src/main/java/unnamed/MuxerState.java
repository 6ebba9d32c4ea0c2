/*
 * Pairs one muxer writer with a released flag that starts false.
 */
package unnamed;

public final class MuxerState {
    public final MuxerWriter writer = new MuxerWriter();
    public boolean released;
}
