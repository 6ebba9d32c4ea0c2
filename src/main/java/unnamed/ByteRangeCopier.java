/*
 * A single-method interface for taking a range of bytes out of an array.
 */
package unnamed;

/* Copies length bytes from start. */
public interface ByteRangeCopier {
    byte[] copyRange(byte[] bytes, int start, int length);
}
