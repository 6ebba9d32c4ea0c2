/*
 * code is also the exception message, so getMessage returns the same text.
 */
package unnamed;

/* A failed media import; code is the MEDIA_* error code sent to Dart. */
public final class MediaException extends Exception {
    public final String code;

    public MediaException(String code) {
        super(code);
        this.code = code;
    }
}
