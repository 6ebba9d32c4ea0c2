/*
 * Two ways to send to the stream: a success value, or an error made of a code, a message and
 * details.
 */
package unnamed;

/* The sink of an event stream to Dart. */
public interface EventSinkHandle {
    void success(Object event);

    void error(String code, String message, Object details);
}
