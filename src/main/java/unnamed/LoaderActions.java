/*
 * DEFAULT is one shared instance, so it can be compared by reference.
 */
package unnamed;

public final class LoaderActions {
    /* Do not retry the load. */
    public static final LoadErrorAction DEFAULT = new LoadErrorAction();
}
