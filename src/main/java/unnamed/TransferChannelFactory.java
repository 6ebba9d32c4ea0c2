/*
 * Every getChild call returns a new ChannelEntry, whatever trackId is passed.
 */
package unnamed;

/* Opens channels that carry RTP interleaved in the RTSP connection instead of UDP. */
public final class TransferChannelFactory implements TreeNode {
    @Override
    public Subtree getChild(int trackId) {
        return new ChannelEntry();
    }
}
