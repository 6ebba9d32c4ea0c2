/*
 * Lets a processor release an output that it renders into.
 */
package unnamed;

/* An output of a surface processor. */
public interface OutputTarget {
    void close();
}
