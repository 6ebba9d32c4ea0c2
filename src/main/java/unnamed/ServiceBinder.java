package unnamed;

/* The binder a bound service connection holds. */
public final class ServiceBinder {
}
