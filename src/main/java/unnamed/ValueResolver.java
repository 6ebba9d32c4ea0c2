/*
 * Produces an untyped object for a given ValueScope through resolveDefault.
 */
package unnamed;

public interface ValueResolver {
    Object resolveDefault(ValueScope scope);
}
