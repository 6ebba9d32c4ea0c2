/*
 * The mutable record of the current PiP binding, a generation counter, and earlier binding ids.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Objects;

/* The PiP binding now current, its generation, and the bindings already retired (oldest first). */
public final class PipSessionState {
    public Object currentBindingId;
    public long generation;
    public Object history = new ArrayDeque<String>();

    public static boolean matches(PipSessionState state, String bindingId) {
        // Objects.equals lets a null current id match only a null bindingId.
        return Objects.equals(state.currentBindingId, bindingId);
    }
}
