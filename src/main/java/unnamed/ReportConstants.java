/*
 * DEFAULT is Bundle.EMPTY, the shared immutable empty Bundle; the private constructor blocks
 * instances.
 */
package unnamed;

import android.os.Bundle;

/* Report options. */
public final class ReportConstants {
    public static final Bundle DEFAULT = Bundle.EMPTY;

    private ReportConstants() {
    }
}
