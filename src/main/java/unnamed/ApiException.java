/*
 * An IOException that carries a message and its underlying cause.
 */
package unnamed;

import java.io.IOException;

public class ApiException extends IOException {
    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
