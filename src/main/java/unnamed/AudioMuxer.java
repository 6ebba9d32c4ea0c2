/*
 * Wraps a channel and offers a static helper that turns an exception into an error reply.
 */
package unnamed;

/* The recorder plugin's channel side: config changes go out, failures become error replies. */
public final class AudioMuxer {
    public final Channel channel;

    public AudioMuxer(Channel channel) {
        this.channel = channel;
    }

    /* Code "-1", the message (or the exception's text) and the cause's text. */
    public static void sendError(MethodResult result, Exception error) {
        String message = error.getMessage();
        Throwable cause = error.getCause();
        // For an exception without a message, toString still gives at least its class name, so the
        // reply always carries some text.
        result.error("-1", message == null ? error.toString() : message, cause != null ? cause.toString() : null);
    }
}
