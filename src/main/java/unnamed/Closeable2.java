package unnamed;

/* A camera frame: its info and planes; close releases it. */
public interface Closeable2 extends AutoCloseable {
    ImageInfo info();

    Object[] toArray();

    @Override
    void close();
}
