/*
 * Declares a single callback that receives one value of any type.
 */
package unnamed;

/* Takes one value. */
public interface ValueConsumer {
    void accept(Object value);
}
