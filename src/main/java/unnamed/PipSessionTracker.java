package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/* Borrowed minimal copy (owner: hC). What keeps PiP from starting: open blocks such as a permission prompt. */
public final class PipSessionTracker {
    public final Set<Long> blockIds = new LinkedHashSet<>();
    public boolean blockedAfterRelease;
    public long lastRequestId;

    public boolean isBlocked() {
        return !blockIds.isEmpty() || blockedAfterRelease;
    }
}
