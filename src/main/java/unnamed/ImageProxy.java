/*
 * close is narrowed to throw no checked exception, so try-with-resources can release a frame
 * without a catch.
 */
package unnamed;

/* A camera frame: its info and planes; close releases it. */
public interface ImageProxy extends AutoCloseable {
    ImageInfo info();

    Object[] toArray();

    @Override
    void close();
}
