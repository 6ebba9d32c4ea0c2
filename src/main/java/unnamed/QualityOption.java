/*
 * The all list is static and shared, and it starts empty; sizes is kept as given, without a copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/* A recording quality and its sizes, preferred first. */
public final class QualityOption {
    public static final List all = new ArrayList();
    public final List sizes;

    public QualityOption(String name, List sizes) {
        this.sizes = sizes;
    }
}
