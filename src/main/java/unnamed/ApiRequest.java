/*
 * An immutable holder of the client object that the call goes through.
 */
package unnamed;

/* One call on a connected API client: the client the call is made through. */
public final class ApiRequest {
    public final Object clientContext;

    public ApiRequest(Object clientContext) {
        this.clientContext = clientContext;
    }
}
