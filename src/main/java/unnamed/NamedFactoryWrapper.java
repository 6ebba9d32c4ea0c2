/*
 * A ComponentFactory that delegates to the component's own factory inside a named android.os.Trace
 * section.
 */
package unnamed;

import android.os.Trace;

/* Runs a component's factory inside a trace section named after the component (kind 2). */
public final class NamedFactoryWrapper implements ComponentFactory {
    public final String name;
    public final ComponentSpec component;

    public NamedFactoryWrapper(int kind, String name, ComponentSpec component) {
        this.name = name;
        this.component = component;
    }

    @Override
    public Object create(ImportContext context) {
        Trace.beginSection(name);
        try {
            return component.factory.create(context);
        } finally {
            Trace.endSection();
        }
    }
}
