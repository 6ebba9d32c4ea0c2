/*
 * Holds back PiP entry; isBlocked combines both sources of a block.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/*
 * Blocks PiP entry while a permission prompt is open: one id per outstanding request, and a block
 * kept after the last release when the activity was not resumed then.
 */
public final class PipSessionTracker {
    /**
     * A set, so each request id counts once; LinkedHashSet keeps the ids in insertion order.
     */
    public final Set<Long> blockIds = new LinkedHashSet<>();
    public boolean blockedAfterRelease;
    public long lastRequestId;

    public boolean isBlocked() {
        return !blockIds.isEmpty() || blockedAfterRelease;
    }
}
