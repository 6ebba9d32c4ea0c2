/*
 * A callback interface with one method for each direction of the change.
 */
package unnamed;

/* Told when an Attachment is attached or detached. */
public interface AttachmentListener {
    void onAttached(Attachment attachment);

    void onDetached(Attachment attachment);
}
