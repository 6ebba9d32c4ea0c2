/*
 * A single mutable public value field, null until something sets it.
 */
package unnamed;

public final class ResultHolder {
    public Object value;
}
