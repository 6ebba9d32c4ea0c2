/*
 * Single-method callback taking a MethodCall together with a MethodCallResult.
 */
package unnamed;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodCallResult result);
}
