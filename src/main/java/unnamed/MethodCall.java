/*
 * A method name and its arguments as received; argument reads a named value when the arguments are
 * a Map.
 */
package unnamed;

import java.util.Map;

/* One method call from Dart: its name and its arguments (a Map for named arguments). */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /* The named argument, or null when it is absent. */
    public Object argument(String key) {
        // Other kinds of argument, and null, give null for any key.
        return arguments instanceof Map ? ((Map) arguments).get(key) : null;
    }
}
