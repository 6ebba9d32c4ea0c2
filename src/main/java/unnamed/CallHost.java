/*
 * Exposes that context through a single accessor as a plain Object, so callers cast it to what
 * they need.
 */
package unnamed;

/* Owns the context its calls run in (see ContextProviders). */
public interface CallHost {
    Object getContext();
}
