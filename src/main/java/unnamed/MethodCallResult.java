/*
 * Each call gets one of these three answers; MessengerBridge.Reply lets only the first answer
 * reach Dart.
 */
package unnamed;

/* The reply to one method call from Dart. */
public interface MethodCallResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
