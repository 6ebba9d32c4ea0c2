/*
 * Holds a one-argument function, source, fixed at construction.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ListHolder {
    public final Function1 source;

    public ListHolder(Function1 source) {
        this.source = source;
    }
}
