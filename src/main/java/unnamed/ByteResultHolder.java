/*
 * A holder of one mutable field, the event sink, typed as Object.
 */
package unnamed;

/* An event stream handler; sink is set while Dart listens. */
public final class ByteResultHolder {
    public Object sink;
}
