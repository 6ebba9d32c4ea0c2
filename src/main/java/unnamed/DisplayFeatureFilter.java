/*
 * Singleton Kotlin lambda of arity one that tests whether a sidecar display feature's bounds touch
 * the left or the top edge.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DisplayFeatureFilter extends Lambda implements Function1 {
    public static final DisplayFeatureFilter INSTANCE;
    
    static {
        INSTANCE = new DisplayFeatureFilter(1);
    }
    
    @Override
    public final Object invoke(final Object o) {
        return this.isAtOrigin((SidecarDisplayFeature)o);
    }

    public final Boolean isAtOrigin(final SidecarDisplayFeature feature) {
        // Either edge is enough: a rect with left 0 and top 120 gives true, while left 10 and top
        // 10 gives false.
        return feature.getRect().left == 0 || feature.getRect().top == 0;
    }

    public DisplayFeatureFilter(final int arity) {
        super(arity);
    }
}
