package unnamed;

/* An observable state sent to Dart with its type, so that Dart knows how to read its values. */
public final class StateRequest {
    public StateRequest(Object state, StateType type) {
    }
}
