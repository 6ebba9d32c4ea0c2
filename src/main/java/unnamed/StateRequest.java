/*
 * Built from a state object and the StateType describing it.
 */
package unnamed;

/* An observable state and its type. */
public final class StateRequest {
    public StateRequest(Object state, StateType type) {
    }
}
