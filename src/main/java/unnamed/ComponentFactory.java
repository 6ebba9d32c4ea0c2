/*
 * A single-method factory, usable as a lambda, that receives the container context.
 */
package unnamed;

/* Creates a component from the container's other components. */
public interface ComponentFactory {
    Object create(ImportContext context);
}
