/*
 * readLoop may end with an IOException, and its caller must handle that.
 */
package unnamed;

/* A blocking load that runs on a loader thread until it ends or is stopped. */
public interface Reader {
    void stop();

    void readLoop() throws java.io.IOException;
}
