/*
 * Pairs a handler with its sink; both fields stay mutable after construction.
 */
package unnamed;

/* A Handler (handler) and the listener (sink) that work posted on it reaches. */
public final class HandlerWrapper {
    public Object handler;
    public Object sink;

    public HandlerWrapper(Object handler, Object sink) {
        this.handler = handler;
        this.sink = sink;
    }
}
