/*
 * The private constructor makes INSTANCE the only object, so identity comparison is enough to
 * recognize it.
 */
package unnamed;

/* The one shared empty result. */
public final class EmptyResult {
    public static final EmptyResult INSTANCE = new EmptyResult();

    private EmptyResult() {
    }
}
