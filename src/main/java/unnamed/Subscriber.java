package unnamed;

/* Something that can be subscribed to; Registrar is the kind that takes the auto-init callback. */
public interface Subscriber {
}
