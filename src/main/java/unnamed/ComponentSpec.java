/*
 * Immutable description of one component, with every field set once by the constructor.
 */
package unnamed;

import java.util.Set;

/* A component: its name, the types it provides, its dependencies and the factory that builds it. */
public final class ComponentSpec {
    public final String name;
    /**
     * The sets are stored as given, not copied, so a caller's later changes show through.
     */
    public final Set providedTypes;
    public final Set dependencies;
    public final int instantiation;
    public final int kind;
    public final ComponentFactory factory;
    public final Set eventTypes;

    public ComponentSpec(String name, Set providedTypes, Set dependencies, int instantiation, int kind, ComponentFactory factory, Set eventTypes) {
        this.name = name;
        this.providedTypes = providedTypes;
        this.dependencies = dependencies;
        this.instantiation = instantiation;
        this.kind = kind;
        this.factory = factory;
        this.eventTypes = eventTypes;
    }
}
