/*
 * Checked exception recording which camera id was expected but absent, wrapping the runtime
 * exception that revealed it.
 */
package unnamed;

public final class CameraMissingException extends Exception {
    public final int cameraId;
    
    public CameraMissingException(final int cameraId, final RuntimeException ex) {
        super("Expected camera missing from device.", ex);
        this.cameraId = cameraId;
    }
}
