/*
 * Subclasses supply the three answers; callback stays null unless it is assigned.
 */
package unnamed;

/* A reply to Dart; callback is the reply it forwards to, when it wraps another. */
public abstract class MethodResult implements MethodCallResult {
    public ImportCallback callback;
}
