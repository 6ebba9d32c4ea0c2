/*
 * A base class built from a track index; it declares no members of its own.
 */
package unnamed;

/* A holder of a track index. */
public class Base {
    public Base(int trackIndex) {
    }
}
