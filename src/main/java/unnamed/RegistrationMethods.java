/*
 * All four fields are final and set once by the constructor. data and delegate are typed Object,
 * so each reader must cast them to what was stored for that call, such as Feature[] or
 * RemoteConsumer.
 */
package unnamed;

/*
 * A registration call's settings: whether it auto-resolves missing features, the version it needs,
 * its data (the required Feature[] or, on the delegate, the RemoteConsumer that makes the call) and
 * the delegate holding the call itself.
 */
public final class RegistrationMethods {
    public final boolean autoResolveMissingFeatures;
    public final int requiredVersion;
    public final Object data;
    public final Object delegate;

    public RegistrationMethods(boolean autoResolveMissingFeatures, int requiredVersion, Object data, Object delegate) {
        this.autoResolveMissingFeatures = autoResolveMissingFeatures;
        this.requiredVersion = requiredVersion;
        this.data = data;
        this.delegate = delegate;
    }
}
