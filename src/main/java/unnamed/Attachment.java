/*
 * A single-method interface for an object that can announce it was attached.
 */
package unnamed;

/* Something that can be attached; notifyAttached tells its own listeners. */
public interface Attachment {
    void notifyAttached();
}
