/*
 * An immutable pair of a service id and the package name of the caller.
 */
package unnamed;

/* A request to the service broker for one service, made by the calling package. */
public final class BrokerServiceRequest {
    public final int serviceId;
    public final String callingPackage;

    public BrokerServiceRequest(int serviceId, String callingPackage) {
        this.serviceId = serviceId;
        this.callingPackage = callingPackage;
    }
}
