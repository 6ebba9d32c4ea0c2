/*
 * The caller fills pending, and each call to complete shrinks it.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/* Waits for a set of effects; onDone runs when the last one completes. */
public final class Signal {
    public final Set pending = new LinkedHashSet();
    public final Runnable onDone;

    public Signal(Runnable onDone) {
        this.onDone = onDone;
    }

    public void complete(Object effect) {
        // onDone runs only when this call removed the effect and left the set empty. With {a, b},
        // complete(a) waits, complete(b) runs it, and a repeated complete(b) does nothing.
        if (pending.remove(effect) && pending.isEmpty()) {
            onDone.run();
        }
    }
}
