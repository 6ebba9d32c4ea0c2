/*
 * Ties the shared biometric state to the dispatcher that answers the call.
 */
package unnamed;

/* Kind 5: the completion of an authenticate call; only the first outcome of a running call is sent. */
public final class AuthCallbacks {
    public final BiometricState state;
    public final ResultDispatcher dispatcher;

    /**
     * kind is not stored.
     */
    public AuthCallbacks(int kind, BiometricState state, ResultDispatcher dispatcher) {
        this.state = state;
        this.dispatcher = dispatcher;
    }

    public void complete(AuthError result) {
        // compareAndSet clears the flag and succeeds only once, so a second outcome, or one that
        // arrives after the flag was cleared by stopping, is dropped.
        if (state.authInProgress.compareAndSet(true, false)) {
            dispatcher.invoke(new ResultSuccess(result));
        }
    }
}
