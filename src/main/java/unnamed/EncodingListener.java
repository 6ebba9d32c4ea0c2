/*
 * Two callbacks: one when encoding begins, and one that receives the EncodingError on failure.
 */
package unnamed;

/* Told about an encoder's start and errors. */
public interface EncodingListener {
    void onEncodeStart();

    void onEncodeError(EncodingError error);
}
